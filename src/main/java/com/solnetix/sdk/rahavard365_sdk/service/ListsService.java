/*
 * Wraps the list endpoints of the remote API: fetching an account's lists, fetching a list's
 * items, and replacing, deleting and adding items. Every operation hands Rahavard365SDK.execute an
 * HTTP verb, the syncCall flag, a relative path and an anonymous response handler, followed by
 * request parameters as alternating name and value strings. On success the body is decoded as
 * UTF-8 and either parsed with Gson into a model or passed on as raw text. On failure the work
 * goes to ApiHelper.reportFailure with the caller's onFail. The class holds no fields, so one
 * instance can serve any number of calls, and each operation has a shorter overload that passes
 * false for syncCall.
 */
package com.solnetix.sdk.rahavard365_sdk.service;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solnetix.sdk.data_sdk.models.exchange.RequestTypes;
import com.solnetix.sdk.rahavard365_sdk.Rahavard365SDK;
import com.solnetix.sdk.rahavard365_sdk.models.lists.ListItemsAdd;
import com.solnetix.sdk.rahavard365_sdk.models.lists.ListsItemsList;
import com.solnetix.sdk.rahavard365_sdk.models.lists.ListsList;
import com.solnetix.sdk.utils.ApiHelper;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class ListsService {

    /**
     * On every path of the handlers below, exactly one of these two methods is called once. On
     * failure, code is either the server's own error code or "connection_error" or
     * "internal_error", and message carries the matching text.
     */
    public interface AccountListResponseHandler {
        void onComplete(ListsList result);

        void onFail(String code, String message);
    }

    public void getAccountList(String accountId,boolean syncCall, final AccountListResponseHandler callback) {
        // The account is identified by the single account_id name/value pair after the handler,
        // not by the path, so the path stays the fixed string "lists".
        Rahavard365SDK.execute(RequestTypes.Get, syncCall, "lists", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String temp = null;
                try {
                    // The charset-name constructor forces a catch of UnsupportedEncodingException.
                    // UTF-8 is a charset every Java platform must support, so that branch is not
                    // expected to run; if it did, temp would stay null.
                    temp = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                // Gson maps the JSON onto ListsList by field name. Given a null string, fromJson
                // returns null, so onComplete would then receive null rather than an empty list.
                ListsList result = gson.fromJson(temp, ListsList.class);
                callback.onComplete(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Status, headers and body go unparsed to the shared helper, and the callback's
                // onFail is passed as a method reference so the helper needs no knowledge of this
                // handler interface.
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }

        },"account_id" , accountId );

    }

    /**
     * Same request with syncCall fixed to false.
     */
    public void getAccountList(String accountId, final AccountListResponseHandler callback) {
        getAccountList(accountId ,false, callback);
    }






    /**
     * Receives either the parsed ListsItemsList or an error code and message.
     */
    public interface ListItemsResponseHandler {
        void onComplete(ListsItemsList result);

        void onFail(String code, String message);
    }

    /**
     * The list id is concatenated into the path as given, so listId "7" requests "lists/7/items".
     * Unlike getAccountList, no parameters follow the handler.
     */
    public void getListItems(String listId,boolean syncCall, final ListItemsResponseHandler callback) {
        Rahavard365SDK.execute(RequestTypes.Get, syncCall, "lists/" + listId + "/items", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String temp = null;
                try {
                    temp = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                // Same decoding and parsing steps as getAccountList, with ListsItemsList as the
                // target type.
                ListsItemsList result = gson.fromJson(temp, ListsItemsList.class);
                callback.onComplete(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }

        });

    }

    /**
     * Defaults syncCall to false.
     */
    public void getListItems(String listId ,final ListItemsResponseHandler callback) {
        getListItems(listId ,false, callback);

    }







    /**
     * Shared by EditAccountList and deleteListItem; onComplete receives the response body as
     * decoded text, not a parsed model.
     */
    public interface EditAccountListResponseHandler {
        void onComplete(String result);

        void onFail(String code, String message);
    }

    /**
     * Sends a PUT to the same items path that getListItems reads, carrying the entities string as
     * the only parameter; its format is passed through untouched.
     */
    public void EditAccountList(String listId, String entities,boolean syncCall, final EditAccountListResponseHandler callback) {

        Rahavard365SDK.execute(RequestTypes.Put, syncCall, "lists/" + listId + "/items", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String temp = null;
                try {
                    temp = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The text goes to the caller without Gson parsing, so interpreting it is left to
                // the callback.
                callback.onComplete(temp);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }

        }, "entities", entities);

    }

    /**
     * Defaults syncCall to false.
     */
    public void EditAccountList(String listId, String entities, final EditAccountListResponseHandler callback) {
        EditAccountList(listId, entities, false , callback);
    }








    /**
     * Sends a DELETE whose path names both ids, e.g. listId "3" and itemId "9" give
     * "lists/3/items/9". It reuses EditAccountListResponseHandler, so success also yields the raw
     * body text.
     */
    public void deleteListItem(String listId, String itemId,boolean syncCall, final EditAccountListResponseHandler callback) {

        Rahavard365SDK.execute(RequestTypes.Delete, syncCall, "lists/" + listId + "/items/" + itemId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String temp = null;
                try {
                    temp = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // As in EditAccountList, the decoded body is forwarded unparsed.
                callback.onComplete(temp);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }

        });

    }

    public void deleteListItem(String listId, String itemId, final EditAccountListResponseHandler callback) {
        deleteListItem(listId, itemId ,false ,callback);
    }







    /**
     * Receives the parsed ListItemsAdd reply for addListItem, or an error code and message.
     */
    public interface AddAccountListResponseHandler {
        void onComplete(ListItemsAdd result);

        void onFail(String code, String message);
    }

    /**
     * POSTs to the same items path used by getListItems and EditAccountList, differing only by
     * verb. Two name/value pairs, entity_id and entity_type, describe the item, and the reply is
     * parsed as ListItemsAdd.
     */
    public void addListItem(String listId, String entityId, String entitType,boolean syncCall, final AddAccountListResponseHandler callback) {

        Rahavard365SDK.execute(RequestTypes.Post, syncCall, "lists/" + listId + "/items", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String temp = null;
                try {
                    temp = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                ListItemsAdd result = gson.fromJson(temp, ListItemsAdd.class);
                callback.onComplete(result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }

        },"entity_id" ,entityId , "entity_type" , entitType);

    }

    /**
     * Defaults syncCall to false.
     */
    public void addListItem(String listId, String entityId, String entitType, final AddAccountListResponseHandler callback) {
        addListItem(listId ,  entityId ,  entitType , false ,callback);

    }








}
