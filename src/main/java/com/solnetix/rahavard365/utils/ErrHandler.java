/*
 * Turns server error codes into localized message strings and shows messages as toasts.
 */
package com.solnetix.rahavard365.utils;

import android.content.Context;
import android.widget.Toast;

import com.solnetix.rahavard365.R;

public class ErrHandler {
    /**
     * err is lowercased first, so matching ignores case: "Invalid_Email" hits invalid_email.
     * inactive_account maps to inactive_account_1, any unknown code falls back to server_error,
     * and a null err throws NullPointerException.
     */
    public static  String getMessage(Context context,String err){
        switch (err.toLowerCase()){
            case "duplicate_email":
                return context.getString(R.string.duplicate_email);
            case "invalid_email":
                return context.getString(R.string.invalid_email);
            case "invalid_username":
                return context.getString(R.string.invalid_username);
            case "forbidden_username":
                return context.getString(R.string.forbidden_username);
            case "connection_error":
                return context.getString(R.string.connection_error);
            case "invalid_credential":
                return context.getString(R.string.invalid_credential);
            case "duplicate_username":
                return context.getString(R.string.duplicate_username);
            case "inactive_account":
                return context.getString(R.string.inactive_account_1);
            default:
                return context.getString(R.string.server_error);

        }
    }

    /**
     * Shows the mapped message as a short toast, while show displays its text unmapped for the
     * long duration.
     */
    public static void showMessage(Context context,String err){

        Toast.makeText(context, getMessage(context,err), Toast.LENGTH_SHORT).show();

    }

    public static void show(Context context,String message){
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
