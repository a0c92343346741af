// Stand-in for AndServer 1.1: a handler for one registered path, answered by httpcore's HttpService.
package com.yanzhenjie.andserver;

import java.io.IOException;

import org.apache.httpcore.HttpException;
import org.apache.httpcore.HttpRequest;
import org.apache.httpcore.HttpResponse;
import org.apache.httpcore.protocol.HttpContext;
import org.apache.httpcore.protocol.HttpRequestHandler;

public interface RequestHandler extends HttpRequestHandler {

    @Override
    void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException;
}
