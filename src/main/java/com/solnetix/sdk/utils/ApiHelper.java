package com.solnetix.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.RequestParams;
import com.solnetix.sdk.db_sdk.models.ApiError;

import org.apache.http.Header;

import java.nio.charset.StandardCharsets;

public class ApiHelper {
    public static RequestParams createParams(Object... args)
    {
        RequestParams params = new RequestParams();
        for (int i = 0; i < args.length; i+=2) {
            if (args[i+1] != null && !args[i+1].equals("") && !(args[i+1] instanceof Integer && args[i+1].equals(0)))
                params.put(args[i].toString(), args[i+1].toString());
        }
        return params;

    }

    /** The value of a response's Content-Type header, found by its name, or "" without one. */
    public static String contentType(Header[] headers)
    {
        if (headers != null)
            for (Header header : headers)
                if ("Content-Type".equalsIgnoreCase(header.getName()) && header.getValue() != null)
                    return header.getValue();
        return "";
    }

    /** Whether a response's Content-Type header names JSON. */
    public static boolean isJsonContent(Header[] headers)
    {
        return contentType(headers).contains("json");
    }

    /** Where a parsed reply goes: the onComplete of a service's callback. */
    public interface CompleteCallback<T> {
        void onComplete(T result);
    }

    /**
     * Hands a reply parsed as type to onComplete, null for an empty reply; a reply that is not
     * valid JSON for the type goes to onFail as internal_error "response not valid".
     */
    public static <T> void complete(String json, Class<T> type, CompleteCallback<T> onComplete, FailureCallback onFail)
    {
        T result;
        try {
            result = new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            onFail.onFail("internal_error", "response not valid");
            return;
        }
        onComplete.onComplete(result);
    }

    /** Where a failed call's code and message go: the onFail of a service's callback. */
    public interface FailureCallback {
        void onFail(String code, String message);
    }

    /**
     * Reports a failed call. Status 0 means no HTTP response arrived: connection_error, with no
     * body read. A body whose Content-Type names JSON is read as an ApiError and its code and
     * message are passed on; a missing or other body, or one without an error object, gives
     * internal_error "response not valid".
     */
    public static void reportFailure(int statusCode, Header[] headers, byte[] body, FailureCallback callback)
    {
        if (statusCode == 0) {
            callback.onFail("connection_error", "internet connection is poor");
            return;
        }
        ApiError apiError = body != null && isJsonContent(headers)
                ? new Gson().fromJson(new String(body, StandardCharsets.UTF_8), ApiError.class) : null;
        if (apiError == null || apiError.getError() == null)
            callback.onFail("internal_error", "response not valid");
        else
            callback.onFail(apiError.getError().getCode(), apiError.getError().getMessage());
    }
}
