/*
 * Release observer that shows ReleaseDialog at most once per process when the version is near
 * expiry but not yet expired and the alert has not been shown today.
 */
package com.solnetix.rahavard365.utils;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.screens.dialogs.ReleaseDialog;
import com.solnetix.sdk.rahavard365_sdk.models.ClientList;

public class RahavardReleaseNearToExpire extends  RahavardReleaseMethod {

    private static boolean sayToUser;


    public RahavardReleaseNearToExpire(Context activity, RahavardRelease rahavardRelease) {
        this.rahavardRelease = rahavardRelease;
        this.activity = activity;
        this.rahavardRelease.attach(this);
    }

    @Override
    public void update() {
        synchronized (this) {
            // The conditions short-circuit left to right, so once the static flag is set the
            // release checks are skipped. An expired version is excluded here. The flag is shared
            // by every instance, and nothing in this class clears it.
            if (sayToUser == false
                    && !Rahavard365.getInstance().isExpired(activity, rahavardRelease.getAndroidReleases())
                    && Rahavard365.getInstance().isNearToExpired(activity, rahavardRelease.getAndroidReleases())
                    && Rahavard365.getInstance().isShowLastExpirationAlertDateForToday() == false) {

                Intent intent = new Intent(activity, ReleaseDialog.class);
                ClientList clients = new ClientList();
                clients.setData(rahavardRelease.getAndroidReleases());
                intent.putExtra("data", new Gson().toJson(clients));
                this.sayToUser = true;
                activity.startActivity(intent);
            }
        }

    }
}
