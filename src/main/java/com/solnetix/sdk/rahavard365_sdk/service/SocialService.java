/*
 * Reads and creates social posts through the "social/posts" endpoint. getPostsList and getReplys
 * both GET the same path and differ only in their query filters. Both hand the decoded text to
 * ApiHelper.complete, which maps it to a PostsList or reports it through onFail. getPost parses
 * its reply by hand and unwraps the "data" object into a Post. SentPost posts a new post or reply
 * and ignores the response body. Each operation has an overload that runs with isSync false, and
 * no state is shared between calls.
 */
package com.solnetix.sdk.rahavard365_sdk.service;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solnetix.sdk.data_sdk.models.exchange.RequestTypes;
import com.solnetix.sdk.db_sdk.models.ApiError;
import com.solnetix.sdk.rahavard365_sdk.Rahavard365SDK;
import com.solnetix.sdk.rahavard365_sdk.models.social.Post;
import com.solnetix.sdk.rahavard365_sdk.models.social.PostsList;
import com.solnetix.sdk.utils.ApiHelper;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class SocialService {
    public interface PostsListResponseHandler {
        void onComplete(PostsList postsList);

        void onFail(String errCode, String errMessage);
    }

    /**
     * The meta-version bounds and hasChartAnalysis are boxed, so callers can pass null for them;
     * count is a primitive and is always sent as "_count".
     */
    public void getPostsList(String accountId, String entityId, String entityType, String include, String expand, final Long afterMetaVersion, final Long beforeMetaVersion,
                             final Boolean hasChartAnalysis, int count, boolean isSync, final PostsListResponseHandler callback) {
        // Besides the caller's filters, every request adds meta.state "updated" with operator
        // "lte". _include and _expand are passed through as given for the server to interpret.
        Rahavard365SDK.execute(RequestTypes.Get, isSync, "social/posts", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String jsonResponseString = null;
                try {
                    jsonResponseString = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Deserializing and error reporting for the list are left to ApiHelper.complete,
                // which receives both callback methods so it can report either result.
                ApiHelper.complete(jsonResponseString, PostsList.class, callback::onComplete, callback::onFail);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }
        }, "account_id", accountId, "has_chart_analysis", hasChartAnalysis,
                "entity_id", entityId, "entity_type", entityType, "_include", include, "_expand", expand,
                "after_meta_version", afterMetaVersion, "before_meta_version", beforeMetaVersion,
                "meta.state", "updated", "meta.state_op", "lte", "_count", count);

    }

    public void getPostsList(String accountId, String entityId, String entityType, String include, String expand, final Long afterMetaVersion,
                             final Long beforeMetaVersion, final Boolean hasChartAnalysis, int count, final PostsListResponseHandler callback) {
        // Convenience overload that always passes isSync as false.
        getPostsList(accountId, entityId, entityType, include, expand, afterMetaVersion, beforeMetaVersion, hasChartAnalysis, count, false, callback);
    }


    public interface PostResponseHandler {
        void onComplete(Post post);

        void onFail(String errCode, String errMessage);
    }

    /**
     * Fetches one post by id; include and expand go through as query parameters, while the id is
     * appended to the path as given.
     */
    public void getPost(String postID, String include, String expand, boolean isSync, final PostResponseHandler callback) {
        Rahavard365SDK.execute(RequestTypes.Get, isSync, "social/posts/" + postID, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String jsonResponseString = null;
                try {
                    jsonResponseString = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                JsonParser parser = new JsonParser();
                JsonElement element;
                // A body that is not valid JSON is reported as "internal_error" with "response not
                // valid". The return that follows keeps onComplete from also running.
                try {
                    element = parser.parse(jsonResponseString);
                } catch (JsonParseException e) {
                    callback.onFail("internal_error", "response not valid");
                    return;
                }
                // This catch covers only syntax errors. A root that is not an object, or a missing
                // "data" member, throws from these lines instead of reaching onFail.
                JsonObject postsListObj = element.getAsJsonObject();
                postsListObj = postsListObj.get("data").getAsJsonObject();

                // Gson maps the JsonObject directly here, with no detour through a string.
                Post post = new Gson().fromJson(postsListObj, Post.class);
                callback.onComplete(post);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }
        }, "_include", include, "_expand", expand);

    }

    public void getPost(String postID, String include, String expand, final PostResponseHandler callback) {
        getPost(postID, include, expand, false, callback);
    }


    /**
     * Lists the replies to a post by filtering on parent_id. It keeps the same meta.state filter
     * as getPostsList but sends no count or version bounds, so the server decides how many come
     * back.
     */
    public void getReplys(String parentId, String include, String expand, final boolean isSync, final PostsListResponseHandler callback) {
        Rahavard365SDK.execute(RequestTypes.Get, isSync, "social/posts", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String jsonResponseString = null;
                try {
                    jsonResponseString = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ApiHelper.complete(jsonResponseString, PostsList.class, callback::onComplete, callback::onFail);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }
        }, "parent_id", parentId, "_include", include, "_expand", expand, "meta.state", "updated", "meta.state_op", "lte");

    }

    public void getReplys(String parentId, String include, String expand, final PostsListResponseHandler callback) {
        getReplys(parentId, include, expand, false, callback);
    }


    public interface PostSentResponseHandler {
        void onComplete();

        void onFail(String errCode, String errMessage);
    }

    /**
     * Posts a body under an entity and account; passing a parentId makes the new post a reply to
     * that post.
     */
    public void SentPost(String entityId, String entityType, String accountId, String body, String parentId,
                         boolean isSync, final PostSentResponseHandler callback) {
        Rahavard365SDK.execute(RequestTypes.Post, isSync, "social/posts", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (responseBody != null) new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Success is reported without any data, so the caller cannot learn the new post's
                // id from this call.
                callback.onComplete();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }
        }, "entity_id", entityId, "entity_type", entityType, "account_id", accountId, "body", body,
                "parent_id", parentId);

    }

    public void SentPost(String entityId, String entityType, String accountId, String body, String parentId,
                         final PostSentResponseHandler callback) {
        // Convenience overload that always passes isSync as false.
        SentPost(entityId, entityType, accountId, body, parentId, false, callback);
    }


}
