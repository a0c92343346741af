/*
 * Release observer that shows ReleaseDialog at most once per process when isNewVersion is true and
 * isShowAlertNewVersion is false for the release list.
 */
package com.solnetix.rahavard365.utils;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.screens.dialogs.ReleaseDialog;
import com.solnetix.sdk.rahavard365_sdk.models.ClientList;

public class RahavardReleaseNewVersion extends RahavardReleaseMethod {

    /**
     * The flag is static, so it allows one dialog across all instances. It is set before
     * startActivity and never cleared in this class.
     */
    private static boolean sayToUser;


    public RahavardReleaseNewVersion(Context activity, RahavardRelease rahavardRelease) {
        this.rahavardRelease = rahavardRelease;
        this.activity = activity;
        this.rahavardRelease.attach(this);
    }
    @Override
    public void update() {
        synchronized (this) {
            if (sayToUser == false) {
                if (Rahavard365.getInstance().isNewVersion(activity, rahavardRelease.getAndroidReleases()) &&
                        Rahavard365.getInstance().isShowAlertNewVersion(rahavardRelease.getAndroidReleases()) == false) {
                    Intent intent = new Intent(activity, ReleaseDialog.class);
                    ClientList clients = new ClientList();
                    clients.setData(rahavardRelease.getAndroidReleases());
                    // Passes the full release list as ClientList JSON in the "data" extra, as the
                    // other release observers do.
                    intent.putExtra("data", new Gson().toJson(clients));
                    this.sayToUser = true;
                    activity.startActivity(intent);
                }
            }
        }
    }
}
