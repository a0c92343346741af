/*
 * Sends alert requests through Rahavard365SDK.execute: listing a user's alerts and the available
 * condition types, and adding, editing and deleting an alert. Request arguments follow the handler
 * as a flat varargs list of key/value pairs, with keys at even positions and values at odd ones.
 * The two list calls decode the body as UTF-8 and pass it to ApiHelper.complete with the target
 * class. Add, edit and delete report success through an onComplete that takes no argument. Each
 * callback interface pairs that onComplete with an onFail that takes a code and a message.
 */
package com.solnetix.sdk.rahavard365_sdk.service;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solnetix.sdk.data_sdk.models.exchange.RequestTypes;
import com.solnetix.sdk.db_sdk.models.ApiError;
import com.solnetix.sdk.rahavard365_sdk.Rahavard365SDK;
import com.solnetix.sdk.rahavard365_sdk.models.Alert.AlertsList;
import com.solnetix.sdk.rahavard365_sdk.models.Alert.ConditionTypeDtoList;
import com.solnetix.sdk.utils.ApiHelper;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.joda.time.DateTime;

/**
 * Alert requests. Every overload without sync passes false. Each request ends in exactly one
 * callback call; failures with status 0 become connection_error, JSON error bodies become the
 * server's ApiError code and message, and anything else becomes internal_error.
 */
public class AlertService {

    /**
     * get user current alerts
     * @param accountId user account id
     * @param _expand sent as the _expand parameter
     */
    public void getAlertsList(String accountId,final String _expand,boolean sync,final AlertsResponseHandler callback) {
        // The path is fixed, and the account is chosen by the account_id pair passed after the
        // handler, along with _expand.
        Rahavard365SDK.execute(RequestTypes.Get, sync, "alerts/alerts", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                    String response=null;
                    try {
                         response=new String(responseBody,"UTF-8");


                    } catch (UnsupportedEncodingException e) {
                        // Java requires UTF-8 support, so this catch is not reached and response
                        // is the decoded body.
                        e.printStackTrace();
                    }
                    // ApiHelper.complete gets the target class and both callback methods, and it
                    // decides between onComplete and onFail.
                    ApiHelper.complete(response, AlertsList.class, callback::onComplete, callback::onFail);


            }

            @Override
            public void onFailure(int statusCode, final Header[] headers, final byte[] responseBody, Throwable error)
            {
                        ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }

        },"account_id",accountId,"_expand",_expand);
    }

    /**
     * get list of alert condition types
     * @param _expand sent as the _expand parameter
     */
    public void getConditionTypeDtoList(final String _expand,boolean sync, final ConditionTypesResponseHandler callback) {
        // Unlike getAlertsList, no account_id is sent; _expand is the only parameter.
        Rahavard365SDK.execute(RequestTypes.Get, sync, "alerts/conditiontypes", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                String response=null;
                try {
                     response=new String(responseBody,"UTF-8");

                }
                catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ApiHelper.complete(response, ConditionTypeDtoList.class, callback::onComplete, callback::onFail);
            }

            @Override
            public void onFailure(int statusCode, final Header[] headers, final byte[] responseBody, Throwable error)
            {
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }

        },"_expand",_expand);

    }

    /**
     * add new alert for user
     * @param accountId account id
     * @param _expand sent as the _expand parameter
     * @param conditionParameters sent as condition_parameter1, condition_parameter2, ...
     */
    public void addCondition(String accountId,String _expand, int typeId, final int validityTypeId,  DateTime validityDateTime,
                             int validityCount, int stateId, int conditionTypeId, String[] conditionParameters,boolean sync, final AddAlertResponseHandler callback) {

        // The array holds eight fixed key/value pairs plus one pair per condition parameter, two
        // slots per pair. With 3 condition parameters it has (3+8)*2 = 22 slots: indices 0-15 are
        // fixed and 16-21 hold the parameters. A null conditionParameters throws
        // NullPointerException here, before any request is sent. An empty array sends only the
        // fixed pairs.
        Object[] params =new Object[(conditionParameters.length +8)*2];

        // These parameters are the same for every alert

        params[0]="_expand";
        params[1]=_expand;

        params[2]="type_id";
        // The ints are autoboxed into the Object array, and Rahavard365SDK.execute decides how
        // each value becomes request text.
        params[3]=typeId;

        params[4]="validity_type_id";
        params[5]=validityTypeId;

        params[6]="validity_date_time";
        // The DateTime object itself is stored here, not a formatted string.
        params[7]=validityDateTime;

        params[8]="validity_count";
        params[9]=validityCount;

        params[10]="state_id";
        params[11]=stateId;

        params[12]="condition_type_id";
        params[13]=conditionTypeId;

        params[14]="account_id";
        // account_id travels as a parameter on every add, because the collection path names no
        // account.
        params[15]=accountId;

        for(int i=16;i<params.length;i+=2)
        {
            // Numbering starts at 1: at i=16 the key is condition_parameter1 (16/2-7), at i=18
            // condition_parameter2, and at i=20 condition_parameter3.
            params[i]="condition_parameter"+(i/2-7);
            //i/2 starts at 8, so parameters are read from index 0
            params[i+1]=conditionParameters[(i/2)-8];
        }


        // This is a POST to the collection path, and the new alert is not returned: onSuccess
        // calls onComplete with no data whatever the body holds.
        Rahavard365SDK.execute(RequestTypes.Post, sync, "alerts/alerts", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                        String response = null;
                        try {
                            response = responseBody == null ? null : new String(responseBody, "UTF-8");


                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        callback.onComplete();
            }

            @Override
            public void onFailure(int statusCode, final Header[] headers, final byte[] responseBody, Throwable error)
            {
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }

        },params);
    }

    /**
     * delete current alert
     * @param accountId account id
     * @param alertId alert id
     */
    public void deleteAlert(String accountId,String alertId,boolean sync, final DeleteAlertResponseHndler callback)
    {
        // The alert is named in the path while account_id travels as a parameter; a null alertId
        // becomes the text null in the path.
        Rahavard365SDK.execute(RequestTypes.Delete, sync, "alerts/alerts/" + alertId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                    String response = null;
                    try {
                        // The null check turns an empty success body into a null response instead
                        // of a NullPointerException, so onComplete is still reached.
                        response = responseBody == null ? null : new String(responseBody, "UTF-8");


                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    callback.onComplete();
            }

            @Override
            public void onFailure(int statusCode, final Header[] headers, final byte[] responseBody, Throwable error)
            {
                    ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }

        },"account_id",accountId);
    }

    /**
     * edit current alert
     * @param accountId account id
     * @param alertId alert id
     * @param _expand sent as the _expand parameter
     * @param conditionParameters sent as condition_parameter1, condition_parameter2, ...
     */
    public void editAlert(String accountId,String alertId,String _expand, int typeId, final int validityTypeId,  DateTime validityDateTime,
                             int validityCount, int stateId, int conditionTypeId, String[] conditionParameters,boolean sync, final EditAlertResponseHndler callback)
    {
        // Builds the same eight fixed pairs and condition_parameterN pairs as addCondition, in the
        // same order; when either layout changes, keep the two in step.
        Object[] params =new Object[(conditionParameters.length +8)*2];

        // These parameters are the same for every alert

        params[0]="_expand";
        params[1]=_expand;

        params[2]="type_id";
        params[3]=typeId;

        params[4]="validity_type_id";
        params[5]=validityTypeId;

        params[6]="validity_date_time";
        params[7]=validityDateTime;

        params[8]="validity_count";
        params[9]=validityCount;

        params[10]="state_id";
        params[11]=stateId;

        params[12]="condition_type_id";
        params[13]=conditionTypeId;

        params[14]="account_id";
        params[15]=accountId;

        for(int i=16;i<params.length;i+=2)
        {
            // Same numbering as addCondition: condition_parameterN takes conditionParameters[N-1].
            params[i]="condition_parameter"+(i/2-7);
            params[i+1]=conditionParameters[(i/2)-8];
        }


        // This is a PATCH to the alert's own path, unlike addCondition's POST to the collection;
        // alertId goes only into the path and is not repeated in params.
        Rahavard365SDK.execute(RequestTypes.Patch, sync, "alerts/alerts/" + alertId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                    String response = null;
                    try {
                        // The null check lets a success with no body reach onComplete instead of
                        // failing in the String constructor.
                        response = responseBody == null ? null : new String(responseBody, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    callback.onComplete();
            }

            @Override
            public void onFailure(int statusCode, final Header[] headers, final byte[] responseBody, Throwable error)
            {
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }

        },params);

    }

    /**
     * Sends the request with sync false.
     */
    public void editAlert(String accountId, String alertId, String _expand, int typeId, int validityTypeId, DateTime validityDateTime, int validityCount, int stateId, int conditionTypeId, String[] conditionParameters, EditAlertResponseHndler callback)
    {
        editAlert(accountId,alertId,_expand,typeId,validityTypeId,validityDateTime,validityCount,stateId,conditionTypeId,conditionParameters,false,callback);
    }

    public void deleteAlert(String accountId, String alertId, DeleteAlertResponseHndler callback)
    {
        deleteAlert(accountId,alertId,false,callback);
    }

    public void addCondition(String accountId, String _expand, int typeId, int validityTypeId, DateTime validityDateTime, int validityCount, int stateId, int conditionTypeId, String[] conditionParameters, AddAlertResponseHandler callback)
    {
        addCondition(accountId,_expand,typeId,validityTypeId,validityDateTime,validityCount,stateId,conditionTypeId,conditionParameters,false,callback);

    }

    public void getConditionTypeDtoList(final String _expand, ConditionTypesResponseHandler callback)
    {
        getConditionTypeDtoList(_expand,false,callback);
    }

    public void getAlertsList(String accountId, final String _expand, AlertsResponseHandler callback)
    {
        getAlertsList(accountId,_expand,false,callback);
    }


    /**
     * Edit, delete and add share this shape: onComplete takes no argument, so the caller sees the
     * resulting alerts only by calling getAlertsList again.
     */
    public interface EditAlertResponseHndler
    {
         void onComplete();
         void onFail(String code, String message);

    }

    public interface DeleteAlertResponseHndler
    {
         void onComplete();
         void onFail(String code, String message);

    }
    public interface AddAlertResponseHandler
    {
         void onComplete();
         void onFail(String code, String message);

    }
    /**
     * Receives the AlertsList handed on by ApiHelper.complete, or a code and a message on failure.
     */
    public interface AlertsResponseHandler
    {
         void onComplete(AlertsList response);
         void onFail(String code, String message);

    }
    /**
     * Receives the ConditionTypeDtoList handed on by ApiHelper.complete, or a code and a message
     * on failure.
     */
    public interface ConditionTypesResponseHandler
    {
         void onComplete(ConditionTypeDtoList response);
         void onFail(String code, String message);

    }

}
