package com.solnetix.sdk.rahavard365_sdk.models.chart;

/**
 * Kind of a saved chart setting, sent as its "type".
 */
public enum Type {
    DEFAULT("default");

    private final String type;

    Type(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
