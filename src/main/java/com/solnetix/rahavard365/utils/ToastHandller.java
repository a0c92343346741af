/*
 * Shows a toast, long for errors and short otherwise.
 */
package com.solnetix.rahavard365.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastHandller {

    public static void showMsg(Context context, String msg, boolean isError){

        if(isError){
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }else
        {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Works like the text overload, except that msgId is a string resource id that Toast resolves.
     */
    public static void showMsg(Context context, int msgId, boolean isError){

        if(isError){
            Toast.makeText(context, msgId, Toast.LENGTH_LONG).show();
        }else
        {
            Toast.makeText(context, msgId, Toast.LENGTH_SHORT).show();
        }

    }
}
