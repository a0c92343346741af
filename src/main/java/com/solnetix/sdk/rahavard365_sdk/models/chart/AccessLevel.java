package com.solnetix.sdk.rahavard365_sdk.models.chart;

/**
 * Who may see a saved chart setting; sent as the access_level filter. The app passes none.
 */
public enum AccessLevel {
}
