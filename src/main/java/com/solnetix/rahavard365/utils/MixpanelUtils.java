/*
 * Builds a JSON properties object from alternating key and value arguments plus the stored account
 * id.
 */
package com.solnetix.rahavard365.utils;

import com.solnetix.rahavard365.Rahavard365;

import org.json.JSONException;
import org.json.JSONObject;

public class MixpanelUtils {

    public static JSONObject toParms(Object... params) {
        try {
            JSONObject parms = new JSONObject();
            // Steps by two, taking params[i] as key and params[i+1] as value, both via toString.
            // An odd count throws ArrayIndexOutOfBoundsException, and accumulate turns a repeated
            // key into an array.
            for (int i = 0; i < params.length; i = i + 2) {

                parms.accumulate(params[i].toString(), params[i + 1].toString());
            }

            // Every result carries "Account Id" from the "account.id" preference, or "0" when it
            // is unset. A JSONException returns null instead.
            parms.accumulate("Account Id", Rahavard365.getInstance().getPreferences().getString("account.id", "0"));

            return parms;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


}
