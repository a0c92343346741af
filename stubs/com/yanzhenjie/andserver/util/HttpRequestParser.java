// Stand-in for AndServer 1.1: reads the query parameters and the body of an httpcore request.
package com.yanzhenjie.andserver.util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.httpcore.HttpEntityEnclosingRequest;
import org.apache.httpcore.HttpRequest;
import org.apache.httpcore.util.EntityUtils;

public class HttpRequestParser {

    /**
     * Query parameters of the request URI. Values are left URL-encoded; a name without "=" gets "".
     */
    public static Map<String, String> parseParams(HttpRequest request) {
        Map<String, String> params = new HashMap<>();
        String uri = request.getRequestLine().getUri();
        int start = uri.indexOf('?');
        if (start < 0)
            return params;
        for (String pair : uri.substring(start + 1).split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            if (eq < 0)
                params.put(pair, "");
            else
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return params;
    }

    /**
     * The request body as text (UTF-8 unless the request names a charset), "" when there is none.
     */
    public static String getContent(HttpRequest request) throws IOException {
        if (!(request instanceof HttpEntityEnclosingRequest))
            return "";
        HttpEntityEnclosingRequest entityRequest = (HttpEntityEnclosingRequest) request;
        if (entityRequest.getEntity() == null)
            return "";
        return EntityUtils.toString(entityRequest.getEntity(), "UTF-8");
    }
}
