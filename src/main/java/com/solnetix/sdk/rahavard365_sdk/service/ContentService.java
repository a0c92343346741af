/*
 * Fetches content listings, thumbnails and content data through Rahavard365SDK.execute, converting
 * each response inside an anonymous handler before calling back. Listings are parsed with Gson
 * into ContentList, and thumbnails are decoded into Bitmaps. Content data is routed by its
 * response type into a Bitmap, a PDF file written under the app cache directory, or an HTML
 * string. Failed requests go through ApiHelper.reportFailure with the callback's onFail.
 * getContentDataImage also forwards download progress to its callback while the response arrives.
 */
package com.solnetix.sdk.rahavard365_sdk.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solnetix.sdk.data_sdk.models.exchange.RequestTypes;
import com.solnetix.sdk.rahavard365_sdk.Rahavard365SDK;
import com.solnetix.sdk.rahavard365_sdk.models.content.contents.ContentList;
import com.solnetix.sdk.utils.ApiHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class ContentService {

    public void getContents(String typeId,
                            String type,
                            String sort,
                            int count,
                            int skip,
                            boolean sync,
                            final ContentResponseCallback callback) {
        // A null typeId gives the path content/contents, while typeId "7" gives
        // content/contents/7.
        String subUrl = String.format("content/contents%s",
                typeId != null ? "/" + typeId : "");
        // The int values count and skip are boxed into the varargs name/value list next to sort
        // and type.
        Rahavard365SDK.execute(RequestTypes.Get, sync, subUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String content = null;
                try {
                    // UTF-8 support is required on every Java platform, so content is not expected
                    // to stay null here.
                    content = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // The body is parsed into ContentList with a fresh Gson instance on each response.
                ContentList contents = new Gson().fromJson(content, ContentList.class);
                callback.onComplete(contents);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                ApiHelper.reportFailure(statusCode, headers, bytes, callback::onFail);
            }
        }, "sort", sort, "type", type, "count", count, "skip", skip);
    }

    public void getContentThumbnail(String id, boolean sync, final ContentThumbnailResponseCallback callback) {
        Rahavard365SDK.execute(RequestTypes.Get, sync, String.format("content/contents/%s/thumbnail", id), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // image starts as null, so onComplete still fires, with null, when decoding fails
                // or throws. OutOfMemoryError is caught separately because it is an Error, not an
                // Exception, and a large image would otherwise escape the handler.
                Bitmap image = null;
                try {
                    image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onComplete(image);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                ApiHelper.reportFailure(statusCode, headers, bytes, callback::onFail);
            }
        });
    }

    /**
     * Fetches content data and picks the callback by the value of the Content-Type header: "image",
     * "pdf" or "html", tested in that order. If none matches, no callback is invoked; if anything
     * throws, onFail is invoked.
     */
    public void getContentDataImage(final Context context, final String id, boolean sync, final ContentDataResponseCallback callback) {
        Rahavard365SDK.execute(RequestTypes.Get, sync, String.format("content/contents/%s/data", id), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    // If ApiHelper.contentType returns null, the contains call throws, and the
                    // outer catch turns that into onFail.
                    String type = ApiHelper.contentType(headers);
                    if (type.contains("image")) {
                        Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        callback.onCompleteImage(image);
                    } else if (type.contains("pdf")) {
                        File pdfFile;
                        // PDFs are stored as <cacheDir>/content/<id>.pdf. mkdirs creates the
                        // content folder on first use, and its result is not checked.
                        File cacheDir = new File(context.getCacheDir(), "content");
                        if (!cacheDir.exists()) {
                            cacheDir.mkdirs();
                        }
                        pdfFile = new File(cacheDir, id + ".pdf");
                        // createNewFile leaves an existing file alone. The FileOutputStream then
                        // truncates it, so downloading the same id again replaces the earlier PDF.
                        pdfFile.createNewFile();
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(pdfFile);
                            fos.write(bytes);
                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onFail("internal_error", "could not store pdf");
                            // This return sends control through the finally block below before the
                            // handler exits, so onCompletePdf is skipped after a write error.
                            return;
                        } finally {
                            try {
                                // Closing in finally releases the stream both after a successful
                                // write and after the IOException path.
                                fos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                                // the pdf is not reported when the stream could not be closed
                                return;
                            }
                        }
                        try {
                            // An exception thrown by the caller's onCompletePdf is caught here.
                            // This keeps it from reaching the outer catch and producing an extra
                            // onFail after the PDF was already delivered.
                            callback.onCompletePdf(pdfFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (type.contains("html")) {
                        // The HTML bytes are decoded as UTF-8, whatever charset the response type
                        // names.
                        String content = new String(bytes, "UTF-8");
                        callback.onCompleteHtml(content);
                    }
                } catch (Exception e) {
                    // Catches everything above that is not handled locally. This includes an
                    // IOException from createNewFile and exceptions thrown inside onCompleteImage
                    // or onCompleteHtml.
                    e.printStackTrace();
                    callback.onFail("internal_error", "response not valid");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                ApiHelper.reportFailure(statusCode, headers, bytes, callback::onFail);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // The superclass's progress handling runs first, and the same byte counts are then
                // forwarded to the caller.
                super.onProgress(bytesWritten, totalSize);
                callback.onProgress(bytesWritten, totalSize);
            }
        });
    }

    public interface ContentResponseCallback {
        void onComplete(ContentList contents);

        void onFail(String errorCode, String message);
    }

    public interface ContentThumbnailResponseCallback {
        void onComplete(Bitmap thumbnail);

        void onFail(String errorCode, String message);
    }

    /**
     * Receives the content data in one of three shapes chosen from the response type. onProgress
     * carries byte counts during the download, before any completion callback.
     */
    public interface ContentDataResponseCallback {
        void onCompleteImage(Bitmap dataImage);

        void onCompleteHtml(String htmlString);

        void onCompletePdf(File dataPdf);

        void onFail(String errorCode, String message);

        void onProgress(long bytesWritten, long totalSize);
    }
}
