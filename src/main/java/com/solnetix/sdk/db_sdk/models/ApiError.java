/*
 * Holds an error reply's code and message, nested under error as the body nests them; with no
 * setters, only deserialization fills them.
 */
package com.solnetix.sdk.db_sdk.models;

/**
 * Body of a failed call: {"error": {"code": ..., "message": ...}}.
 */
public class ApiError {
    private Error error;

    public Error getError() {
        return error;
    }

    public static class Error {
        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
