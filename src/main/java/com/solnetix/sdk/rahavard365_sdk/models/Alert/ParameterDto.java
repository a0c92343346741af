/*
 * Holds one supplied condition value with its index; value is typed Object, so callers must check
 * its runtime type before casting.
 */
package com.solnetix.sdk.rahavard365_sdk.models.Alert;

public class ParameterDto {
    private Object value;
    private Integer index;

    public Object getValue() {
        return value;
    }

    public Integer getIndex() {
        return index;
    }
}
