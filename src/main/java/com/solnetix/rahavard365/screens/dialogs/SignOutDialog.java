/*
 * Sign-out confirmation shown as a full-width activity without a title bar. Back just leaves.
 * Sign-out fires two service calls in a row without waiting on either. One removes this device's
 * Firebase instance token for the stored account id and starts DeleteTokenService on success. The
 * other logs the session out. Only a successful logout removes the app's account, wipes the shared
 * preferences and restarts at the login screen in a fresh task. Failures of either call are
 * ignored.
 */
package com.solnetix.rahavard365.screens.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.iid.FirebaseInstanceId;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.fcm.DeleteTokenService;
import com.solnetix.rahavard365.screens.activitys.LoginActivity;
import com.solnetix.sdk.rahavard365_sdk.service.NotificationService;
import com.solnetix.sdk.rahavard365_sdk.service.SessionsService;

public class SignOutDialog extends Activity {


    @BindView(R.id.btn_signout)
    TextView btnSignOut;
    @BindView(R.id.btn_back)
    TextView btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_signout);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ButterKnife.bind(this);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnSignOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // account.id is read here, before the logout call is even issued, so the token
                // request gets the id even though the logout callback later clears the
                // preferences.
                SharedPreferences preferences = Rahavard365.getInstance().getPreferences();

                Rahavard365.getInstance().rahavardSDK.notificationService.deleteFcmToken(preferences.getString("account.id", null), FirebaseInstanceId.getInstance().getToken(), new NotificationService.NotificationDeleteTokenHhandler() {
                    @Override
                    public void onComplete() {
                        startService(new Intent(SignOutDialog.this, DeleteTokenService.class));
                    }

                    @Override
                    public void onFail(String errorCode, String message) {
                        // do nothing
                    }
                });

                Rahavard365.getInstance().rahavardSDK.sessionsService.UserLogout(Rahavard365.getInstance().getRahavardToken(), new SessionsService.LogoutCallback() {
                    @Override
                    public void onComplete() {
                        // Removes the first account of type "com.rahavard365"; an empty result
                        // array makes this indexing throw ArrayIndexOutOfBoundsException.
                        Rahavard365.getInstance().getAccountManager().removeAccount(Rahavard365.getInstance().getAccountManager().getAccountsByType("com.rahavard365")[0], null, null);
                        SharedPreferences.Editor pref = Rahavard365.getInstance().getPreferences().edit();
                        // clear() wipes every preference, including the account id, and apply()
                        // writes the change in the background.
                        pref.clear();
                        pref.apply();
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        // NEW_TASK with CLEAR_TASK empties the current task, so back from the
                        // login screen cannot reach the signed-in screens.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(String errorCode, String message) {
                    }
                });
            }
        });
    }
}
