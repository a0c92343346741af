// Stand-in for AndServer 1.1: serves files from a folder of the app's assets, e.g. the request
// path "/index2.html" with root "charting_library" gives the asset "charting_library/index2.html".
package com.yanzhenjie.andserver.website;

import android.content.res.AssetManager;

import com.yanzhenjie.andserver.RequestHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

import org.apache.httpcore.HttpException;
import org.apache.httpcore.HttpRequest;
import org.apache.httpcore.HttpResponse;
import org.apache.httpcore.HttpStatus;
import org.apache.httpcore.entity.ContentType;
import org.apache.httpcore.entity.InputStreamEntity;
import org.apache.httpcore.protocol.HttpContext;

public class AssetsWebsite implements RequestHandler {
    private final AssetManager assetManager;
    private final String rootPath;

    public AssetsWebsite(AssetManager assetManager, String rootPath) {
        this.assetManager = assetManager;
        this.rootPath = rootPath;
    }

    @Override
    public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException {
        String path = request.getRequestLine().getUri();
        int query = path.indexOf('?');
        if (query >= 0)
            path = path.substring(0, query);
        while (path.startsWith("/"))
            path = path.substring(1);

        InputStream stream;
        try {
            stream = assetManager.open(rootPath + "/" + path);
        } catch (IOException e) {
            response.setStatusCode(HttpStatus.SC_NOT_FOUND);
            return;
        }
        String mimeType = URLConnection.guessContentTypeFromName(path);
        ContentType contentType = mimeType == null ? ContentType.DEFAULT_BINARY : ContentType.create(mimeType);
        response.setStatusCode(HttpStatus.SC_OK);
        response.setEntity(new InputStreamEntity(stream, contentType));
    }
}
