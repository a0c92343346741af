/*
 * Describes one parameter slot of a condition type: its id, its index, a title, an English title
 * and the kind of value expected, given as a string.
 */
package com.solnetix.sdk.rahavard365_sdk.models.Alert;

public class ConditionTypeParameterDto{
    /**
     * Boxed, so an absent index is null rather than 0.
     */
    private Integer index;

    public String getValue_type() {
        return value_type;
    }

    private String value_type;

    public String getTitle_en() {
        return title_en;
    }

    private String title_en;

    public String getTitle() {
        return title;
    }

    private String title;

    public Integer getIndex() {
        return index;
    }

    public String getId() {
        return id;
    }

    private String id;
}
