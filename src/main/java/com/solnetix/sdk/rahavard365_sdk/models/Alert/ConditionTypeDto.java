package com.solnetix.sdk.rahavard365_sdk.models.Alert;

import java.util.List;

/**
 * A kind of alert condition with the definitions of its parameters.
 */
public class ConditionTypeDto {
    private String id;
    private String title;
    private List<ConditionTypeParameterDto> parameters;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<ConditionTypeParameterDto> getParameters() {
        return parameters;
    }
}
