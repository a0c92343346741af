/*
 * Describes an alert's condition: its id, its state, the values supplied for it, and its type,
 * which lists the parameter slots that type expects. The supplied ParameterDto entries and the
 * type's ConditionTypeParameterDto entries both carry an index.
 */
package com.solnetix.sdk.rahavard365_sdk.models.Alert;

import java.util.List;

public class ConditionDto {
    private String id;
    private List<ParameterDto> parameters;
    private StateDto state;
    private Type type;

    public Type getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public List<ParameterDto> getParameters() {
        return parameters;
    }

    public StateDto getState() {
        return state;
    }

    /**
     * Non-static inner class, so each instance holds a hidden reference to a ConditionDto. Its
     * parameters describe the expected slots, not the values supplied for them.
     */
    public class Type {
        private String title;
        private List<ConditionTypeParameterDto> parameters;

        public String getTitle() {
            return title;
        }

        public List<ConditionTypeParameterDto> getParameters() {
            return parameters;
        }


        public String getId() {
            return id;
        }

        private String id;


    }
}
