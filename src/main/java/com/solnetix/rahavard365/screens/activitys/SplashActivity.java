/*
 * Launch screen that waits a fixed delay and migrates legacy preference keys. It then creates an
 * AccountManager account of type com.rahavard365 holding three auth tokens, but only when none
 * exists and the migrated data is complete. It loads the tokens into the Rahavard365 singleton and
 * routes to MainActivity or LoginActivity. Control runs from onCreate through a delayed
 * startReceiveData into mergeSharedPreferences, which either goes straight to
 * checkVersionAndExpiration or passes through createAccount and getTokenThread first, sometimes
 * after fetching the email from the server. The three isGet flags are the state getTokenThread
 * shares with checkVersionAndExpiration, and they gate the asset download.
 */
package com.solnetix.rahavard365.screens.activitys;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.background.BackgroundThread;
import com.solnetix.rahavard365.utils.RahavardRelease;
import com.solnetix.rahavard365.utils.RahavardReleaseExpire;
import com.solnetix.rahavard365.utils.RahavardReleaseNearToExpire;
import com.solnetix.rahavard365.utils.RahavardReleaseNewVersion;
import com.solnetix.sdk.rahavard365_sdk.models.accounts.Accounts;
import com.solnetix.sdk.rahavard365_sdk.service.AccountService;
import com.solnetix.sdk.rahavard365_sdk.service.UpdateService;

import java.io.IOException;

/**
 * the first page is start application
 */

public class SplashActivity extends AccountAuthenticatorActivity {
    /**
     * Delay in milliseconds between showing the layout and starting any work; 3000 keeps the
     * splash on screen for at least three seconds.
     */
    private static int SPLASH_TIME_OUT = 3000;
    /**
     * Set to true by getTokenThread after it reads the matching token, even when that token came
     * back null; all three become true together and only when an account of type com.rahavard365
     * exists, and checkVersionAndExpiration starts the asset download only when all three are
     * true.
     */
    private boolean isGetDbToken = false;
    private boolean isGetDataToken = false;
    private boolean isGetRahavardToken = false;

    /**
     * set the first UI page
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The Handler is created on the main thread here, so the runnable runs there once the
        // delay has passed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startReceiveData();
            }
        }, SPLASH_TIME_OUT);
    }

    private void startReceiveData() {
        // The migration and the token reads that follow it run from doInBackground; the token
        // reads block on AccountManagerFuture.getResult, which the platform refuses to run on the
        // main thread.
        new BackgroundThread<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                mergeSharedPreferences();
                return null;
            }

        }.execute();
    }

    /**
     * Checks whether JSON valid or not.
     */
    private void checkJsonValid(String update) throws Exception {
        // testSetAndroid gets the raw update response first, and isLastReleaseDownloadIsRight then
        // decides whether the release handlers run; an exception from either call propagates to
        // checkVersionAndExpiration, whose catch block runs the same handler sequence.
        Rahavard365.getInstance().testSetAndroid(SplashActivity.this, update);
        if (!Rahavard365.getInstance().isLastReleaseDownloadIsRight()) {
            // Each handler is constructed with this activity and the shared RahavardRelease
            // instance before setAndroidReleases passes it the release data from Rahavard365; both
            // fallback paths in checkVersionAndExpiration repeat these four steps.
            RahavardRelease android = RahavardRelease.getInstance();
            new RahavardReleaseExpire(SplashActivity.this, android);
            new RahavardReleaseNearToExpire(SplashActivity.this, android);
            new RahavardReleaseNewVersion(SplashActivity.this, android);
            android.setAndroidReleases(Rahavard365.getInstance()
                    .getAndroid());
        }
    }

    /**
     * merge user's shared preferences with authentication user information for
     * single accounting system.
     */
    @SuppressWarnings("deprecation")
    private void mergeSharedPreferences() {
        // Each block passes one legacy key's value to saveDate under a dotted name and then
        // deletes the legacy key, so later launches find nothing left to move; the "" default is
        // not reached because contains was checked first.
        if (Rahavard365.getInstance().getPreferences()
                .contains("AccountId")) {
            Rahavard365.getInstance().saveDate("account.id",
                    Rahavard365.getInstance().getPreferences()
                            .getString("AccountId", ""));
            Rahavard365.getInstance().getPreferences().edit()
                    .remove("AccountId").apply();
        }
        if (Rahavard365.getInstance().getPreferences().contains("UserName")) {
            Rahavard365.getInstance().saveDate("account.username",
                    Rahavard365.getInstance().getPreferences().getString(
                            "UserName", ""));
            Rahavard365.getInstance().getPreferences().edit()
                    .remove("UserName").apply();
        }
        if (Rahavard365.getInstance().getPreferences().contains("FullName")) {
            Rahavard365.getInstance().saveDate("account.full_name",
                    Rahavard365.getInstance().getPreferences()
                            .getString("FullName", ""));
            Rahavard365.getInstance().getPreferences().edit()
                    .remove("FullName").apply();
        }
        // The dotted token names written here are the same keys createAccount looks up when it
        // builds the account.
        if (Rahavard365.getInstance().getPreferences()
                .contains("DBToken")) {
            Rahavard365.getInstance().saveDate("api.db.token",
                    Rahavard365.getInstance().getPreferences()
                            .getString("DBToken", ""));
            Rahavard365.getInstance().getPreferences().edit()
                    .remove("DBToken").apply();
        }
        if (Rahavard365.getInstance().getPreferences()
                .contains("DataToken")) {
            Rahavard365.getInstance().saveDate("api.data.token",
                    Rahavard365.getInstance().getPreferences()
                            .getString("DataToken", ""));
            Rahavard365.getInstance().getPreferences().edit()
                    .remove("DataToken").apply();
        }
        if (Rahavard365.getInstance().getPreferences().contains("Rahavard365Token")) {
            Rahavard365.getInstance().saveDate("api.rahavard365.token",
                    Rahavard365.getInstance().getPreferences()
                            .getString("Rahavard365Token", ""));
            Rahavard365.getInstance().getPreferences().edit()
                    .remove("Rahavard365Token").apply();
        }
        // The account name is the email, so an account.id without a stored email first fetches it
        // from the server. createAccount runs once that request completes or fails.
        if (Rahavard365.getInstance().getPreferences().contains("account.id")) {
            if (!Rahavard365.getInstance().getPreferences().contains("account.email")) {
                Rahavard365.getInstance().rahavardSDK.accountService.getAccounts(Rahavard365.getInstance().
                        getPreferences().getString("account.id", null), true, new AccountService.AccountCallback() {
                    @Override
                    public void onComplete(Accounts response) {
                        Rahavard365.getInstance().saveDate("account.email", response.getData().getEmail());
                        createAccount();
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        // No email is saved on failure, so unless an account already exists,
                        // createAccount sees an empty account name, skips creation and goes on to
                        // getTokenThread.
                        createAccount();
                    }
                });
            } else {
                createAccount();
            }
        } else {
            // Without an account.id, token reading is skipped entirely, even if an account exists,
            // so the isGet flags stay false.
            checkVersionAndExpiration();
        }
    }

    /**
     * contains two tasks launch the update thread and open the a relevant
     * activity
     */
    private void checkVersionAndExpiration() {
        // Posted to the UI thread because it can be reached from the background migration or from
        // an SDK callback, and it starts an activity and calls finish.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                Rahavard365.getInstance().setAndroid(SplashActivity.this);
                if (isGetDataToken && isGetDbToken && isGetRahavardToken) {
                    Rahavard365.getInstance().startReceiveAsset();
                }
                // On success the response is checked and then written through
                // readAndWriteReleaseFile; if checking throws or the request fails, the release
                // handlers run against whatever getAndroid already holds.
                Rahavard365.getInstance().rahavardSDK.updateService.getUpdateList(false, new UpdateService.UpdateHandler() {
                    @Override
                    public void onComplete(String response) {
                        try {
                            checkJsonValid(response);
                            Rahavard365.getInstance().readAndWriteReleaseFile(SplashActivity.this, true, response);
                        } catch (Exception e) {
                            e.printStackTrace();
                            RahavardRelease android = RahavardRelease.getInstance();
                            new RahavardReleaseExpire(SplashActivity.this, android);
                            new RahavardReleaseNearToExpire(SplashActivity.this, android);
                            new RahavardReleaseNewVersion(SplashActivity.this, android);
                            android.setAndroidReleases(Rahavard365.getInstance()
                                    .getAndroid());
                        }

                    }

                    @Override
                    public void onFail(String errorResponse, String message) {
                        RahavardRelease android = RahavardRelease.getInstance();
                        new RahavardReleaseExpire(SplashActivity.this, android);
                        new RahavardReleaseNearToExpire(SplashActivity.this, android);
                        new RahavardReleaseNewVersion(SplashActivity.this, android);
                        android.setAndroidReleases(Rahavard365.getInstance()
                                .getAndroid());
                    }
                });

                // MainActivity is the default target; with no account name the intent is replaced
                // by one for LoginActivity, so the notification flag only ever reaches
                // MainActivity.
                Intent intent = new Intent(SplashActivity.this,
                        MainActivity.class);

                if (Rahavard365.getInstance().getAccountName() != null) {
                    setNotifcationForMainActivity(intent);
                } else {
                    intent = new Intent(SplashActivity.this, LoginActivity.class);
                }
                // finish removes the splash, so pressing Back on the next screen does not return
                // here.
                finish();
                startActivity(intent);

            }
        });

    }

    /**
     * receive a notification
     */
    private boolean setNotifcationForMainActivity(Intent intent) {
        // Reads the intent that launched the splash; only the presence of the
        // rahavard365_notification key matters, not its value. The target then gets
        // notification="1", and the method returns whether it added that extra.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("rahavard365_notification")) {
                intent.putExtra("notification", "1");
                return true;
            }
        }
        return false;
    }

    /**
     * create a service account and associate tokens with account
     */
    private void createAccount() {
        // Runs only when no account of this type exists yet, so a later launch with an account
        // already present neither adds another nor clears the token preferences.
        if (Rahavard365.getInstance().getAccountManager().getAccountsByType("com.rahavard365").length < 1) {
            String accountName = Rahavard365.getInstance().getPreferences().getString("account.email", null);
            String tokenDB = null;
            String tokenData = null;
            String tokenRahavard = null;
            if (Rahavard365.getInstance().getPreferences()
                    .contains("api.db.token")) {
                tokenDB = Rahavard365.getInstance().getPreferences()
                        .getString("api.db.token", null);
            }
            if (Rahavard365.getInstance().getPreferences()
                    .contains("api.data.token")) {
                tokenData = Rahavard365.getInstance().getPreferences()
                        .getString("api.data.token", null);
            }
            if (Rahavard365.getInstance().getPreferences()
                    .contains("api.rahavard365.token")) {
                tokenRahavard = Rahavard365.getInstance().getPreferences()
                        .getString("api.rahavard365.token", null);
            }
            // All four values must be non-empty; if any is missing, for example because the email
            // fetch failed, nothing is written, the token preferences stay and getTokenThread
            // finds no account.
            if (!TextUtils.isEmpty(tokenRahavard)
                    && !TextUtils.isEmpty(tokenDB)
                    && !TextUtils.isEmpty(tokenData)
                    && !TextUtils.isEmpty(accountName)) {
                // Once they are moved onto the account, the tokens are deleted from preferences;
                // the local variables still hold them for the setAuthToken calls below.
                Rahavard365.getInstance().getPreferences().edit()
                        .remove("api.rahavard365.token").apply();
                Rahavard365.getInstance().getPreferences().edit()
                        .remove("api.data.token").apply();
                Rahavard365.getInstance().getPreferences().edit()
                        .remove("api.db.token").apply();
                final Bundle result = new Bundle();
                result.putString(AccountManager.KEY_ACCOUNT_NAME, accountName);
                result.putString(AccountManager.KEY_ACCOUNT_TYPE,
                        "com.rahavard365");
                final Intent resultIntent = new Intent();
                resultIntent.putExtras(result);
                final Account account = new Account(accountName,
                        "com.rahavard365");
                // The account is added with no password and no user data; each token is then
                // attached under its own token type, and getTokenThread reads them back with the
                // same type strings.
                Rahavard365.getInstance().getAccountManager().addAccountExplicitly(account, null, null);
                Rahavard365.getInstance().getAccountManager()
                        .setAuthToken(account,
                                "authenticationTokenTypeRahavard",
                                tokenRahavard);
                Rahavard365.getInstance().getAccountManager()
                        .setAuthToken(account, "authenticationTokenTypeDb",
                                tokenDB);
                Rahavard365.getInstance().getAccountManager()
                        .setAuthToken(account,
                                "authenticationTokenTypeData",
                                tokenData);
                setAccountAuthenticatorResult(resultIntent.getExtras());
                setResult(RESULT_OK, resultIntent);
            }
        }
        // Runs whether or not an account was created here, so the tokens of an existing account
        // are still loaded.
        getTokenThread();
    }

    /**
     * get the authentication tokens stored on the account for connecting
     * to web service
     */
    private void getTokenThread() {
        // Only the first account of this type is used.
        Account[] acc = Rahavard365.getInstance().getAccountManager()
                .getAccountsByType("com.rahavard365");
        if (acc.length > 0) {
            // getAuthToken is called with notifyAuthFailure false and no callback or handler, and
            // getResult blocks until the stored token returns. A failure is only logged and leaves
            // the token null, which is still passed to Rahavard365 and still sets the flag. The
            // Rahavard and Data tokens below follow the same pattern.
            AccountManagerFuture<Bundle> futureDB = Rahavard365
                    .getInstance()
                    .getAccountManager()
                    .getAuthToken(acc[0],
                            "authenticationTokenTypeDb", false, null,
                            null);
            String tokenDb = null;
            try {
                Bundle resultDB = futureDB.getResult();
                tokenDb = resultDB.getString("authtoken", null);
            } catch (OperationCanceledException e) {
                e.printStackTrace();
            } catch (AuthenticatorException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            Rahavard365.getInstance().setDbToken(tokenDb);
            isGetDbToken = true;

            AccountManagerFuture<Bundle> futureRahavard = Rahavard365
                    .getInstance()
                    .getAccountManager()
                    .getAuthToken(acc[0],
                            "authenticationTokenTypeRahavard", false,
                            null, null);
            String tokenRahavard = null;
            try {
                Bundle resultRahavard = futureRahavard.getResult();
                tokenRahavard = resultRahavard.getString("authtoken", null);
            } catch (OperationCanceledException e) {
                e.printStackTrace();
            } catch (AuthenticatorException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            Rahavard365.getInstance().setRahavardToken(tokenRahavard);
            isGetRahavardToken = true;

            AccountManagerFuture<Bundle> futureData = Rahavard365
                    .getInstance()
                    .getAccountManager()
                    .getAuthToken(acc[0],
                            "authenticationTokenTypeData", false, null,
                            null);
            String tokenData = null;
            try {
                Bundle resultData = futureData.getResult();
                tokenData = resultData.getString("authtoken", null);
            } catch (OperationCanceledException e) {
                e.printStackTrace();
            } catch (AuthenticatorException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            Rahavard365.getInstance().setDataToken(tokenData);
            isGetDataToken = true;
        }

        // Called whether or not an account was found; with none, the flags stay false and the
        // asset download is not started.
        checkVersionAndExpiration();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        super.onResume();
        // When Play services report anything other than SUCCESS, the returned status is used both
        // as the error code and as the request code of the error dialog.
        if (GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(SplashActivity.this) != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.getErrorDialog(GooglePlayServicesUtil
                            .isGooglePlayServicesAvailable(SplashActivity.this),
                    SplashActivity.this, GooglePlayServicesUtil
                            .isGooglePlayServicesAvailable(SplashActivity.this));
        }
    }
}
