/*
 * Defines five request method constants; name() yields mixed case such as "Post", not "POST".
 */
package com.solnetix.sdk.data_sdk.models.exchange;

public enum RequestTypes {
    Post,
    Get,
    Put,
    Delete,
    Patch
}
