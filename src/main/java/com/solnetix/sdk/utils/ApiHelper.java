package com.solnetix.sdk.utils;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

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
}
