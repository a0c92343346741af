/*
 * Release observer that opens ReleaseDialog when the version is reported expired, and finishes the
 * activity on a later notification once that dialog has been started.
 */
package com.solnetix.rahavard365.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.screens.dialogs.ReleaseDialog;
import com.solnetix.sdk.rahavard365_sdk.models.ClientList;

public class RahavardReleaseExpire extends RahavardReleaseMethod {

    private static boolean sayToUser;

    @Override
    public void update() {
        synchronized (this) {
            // The flag is static, so it is shared by every instance. Once it is set, each update
            // finishes the activity, and the cast needs the constructor's context to be an
            // Activity, or it throws ClassCastException.
            if (sayToUser) {
                ((Activity) activity).finish();
                return;
            }

            if (Rahavard365.getInstance().isExpired(activity, rahavardRelease.getAndroidReleases())) {
                Intent intent = new Intent(activity, ReleaseDialog.class);
                ClientList clients = new ClientList();
                clients.setData(rahavardRelease.getAndroidReleases());
                // The dialog gets the whole release list as ClientList JSON under the "data"
                // extra.
                intent.putExtra("data", new Gson().toJson(clients));
                this.sayToUser = true;
                activity.startActivity(intent);
            }
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Clears the shared flag before delegating to Object.clone.
        sayToUser = false;
        return super.clone();
    }

    /**
     * Attaches itself only after both fields are set, since any later setAndroidReleases call runs
     * update.
     */
    public RahavardReleaseExpire(Context activity, RahavardRelease rahavardRelease) {
        this.rahavardRelease = rahavardRelease;
        this.activity = activity;
        this.rahavardRelease.attach(this);
    }
}
