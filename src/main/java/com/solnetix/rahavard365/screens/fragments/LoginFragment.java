/*
 * Provides the login screen. It validates the typed email and password and logs in through the
 * sessions service. On success it saves the account details, stores the account and its three
 * tokens in the Android AccountManager, opens MainActivity and then logs in to the trading
 * service. Butter Knife injects the views in onCreateView, so onClick depends on that binding
 * having run. The activity field is set in onAttach and refreshed when the fragment becomes
 * visible, and it supplies contexts and the host screen to finish for the click handler,
 * validation and account code.
 */
package com.solnetix.rahavard365.screens.fragments;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dd.CircularProgressButton;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.background.BackgroundThread;
import com.solnetix.rahavard365.screens.activitys.MainActivity;
import com.solnetix.rahavard365.utils.AndroidUtils;
import com.solnetix.rahavard365.utils.ErrHandler;
import com.solnetix.rahavard365.utils.HashMd5;
import com.solnetix.sdk.rahavard365_sdk.models.sessions.Session;
import com.solnetix.sdk.rahavard365_sdk.models.sessions.Tokens;
import com.solnetix.sdk.rahavard365_sdk.service.SessionsService;
import com.solnetix.sdk.rahavard365_sdk.service.TradingService;

public class LoginFragment extends Fragment implements View.OnClickListener {
    /**
     * Host activity cached at attach time. Every callback below reads it, so they assume the
     * fragment has been attached.
     */
    private Activity activity;

    @BindView(R.id.txt_username)
    EditText txtUsername;
    @BindView(R.id.txt_password)
    EditText txtPassword;

    @BindView(R.id.btn_login)
    CircularProgressButton btnLogin;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes the cached activity only when the fragment is visible and attached, so a
        // detached fragment keeps its last value instead of null.
        if (isVisibleToUser && getActivity() != null) {
            activity = getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        // Binding must come before any use of btnLogin or the text fields, which stay null until
        // then.
        ButterKnife.bind(this, rootView);
        // The custom font is applied only on API levels after Jelly Bean, so older devices keep
        // the button's default typeface.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            Typeface tf = Typeface.createFromAsset(getResources().getAssets(), "fonts/web_Yekan.otf");
            btnLogin.setTypeface(tf);
        }

        btnLogin.setOnClickListener(this);
        return rootView;
    }

    /**
     * Replaces every stored account of this type with one holding the three tokens, and copies the
     * tokens onto the application singleton. Removal happens before the emptiness check, so if any
     * argument is empty the method still deletes all existing accounts and adds none.
     */
    private void createAccount(String accountName, String rahavardToken, String dbToken, String dataToken) {
        AccountManager accountManager = Rahavard365.getInstance().getAccountManager();
        Account[] accountsByType = accountManager.getAccountsByType("com.rahavard365");
        for (Account account : accountsByType) {
            // The removeAccount overload taking an Activity is used from API 22 on, and earlier
            // levels use the three-argument form. The two conditions exclude each other, so each
            // account is removed once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                accountManager.removeAccount(account, activity, null, null);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1)
                accountManager.removeAccount(account, null, null);
        }
        if (TextUtils.isEmpty(rahavardToken) || TextUtils.isEmpty(dbToken)|| TextUtils.isEmpty(dataToken) || TextUtils.isEmpty(accountName))
            return;

        Bundle bundle = new Bundle();
        bundle.putString(AccountManager.KEY_ACCOUNT_NAME, accountName);
        bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, "com.rahavard365");

        Intent intent = new Intent();
        intent.putExtras(bundle);

        Account account = new Account(accountName, "com.rahavard365");
        // The account is added with no password and no extras, and the auth tokens below carry the
        // credentials, each under its own token type.
        accountManager.addAccountExplicitly(account, null, null);

        accountManager.setAuthToken(account, "authenticationTokenTypeRahavard", rahavardToken);
        accountManager.setAuthToken(account, "authenticationTokenTypeDb", dbToken);
        accountManager.setAuthToken(account, "authenticationTokenTypeData", dataToken);

        Rahavard365.getInstance().setDbToken(dbToken);
        Rahavard365.getInstance().setRahavardToken(rahavardToken);
        Rahavard365.getInstance().setDataToken(dataToken);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login) {
            final String email = txtUsername.getText().toString();
            final String password = txtPassword.getText().toString();
            if (checkvalid(email, password)) {
                    // Setting progress to 0 and then 50 in indeterminate mode moves the button
                    // from idle into its busy state while the request runs. Both login callbacks
                    // set it back to 0.
                    btnLogin.setIndeterminateProgressMode(true);
                    btnLogin.setProgress(0);
                    btnLogin.setProgress(50);

                    // Only the HashMd5.run result of the password is sent, together with the app
                    // version name read through the host activity's context.
                    Rahavard365.getInstance().rahavardSDK.sessionsService.UserLogin(email, HashMd5.run(password)
                            , AndroidUtils.getAppVersionName(this.activity.getApplicationContext()), new SessionsService.SessionCallback() {
                                @Override
                                public void onComplete(boolean success, Session session) {
                                    btnLogin.setProgress(0);
                                    // A missing profile stores an empty full name instead of
                                    // failing.
                                    String fullName = session.getAccount().getProfile() != null ?
                                            session.getAccount().getProfile().getFull_name() : "";
                                    Rahavard365.getInstance().saveDate(
                                            "account.id", session.getAccount().getId(),
                                            "account.username", session.getAccount().getUsername(),
                                            "account.full_name", fullName
                                            , "account.email", session.getAccount().getEmail()
                                    );

                                    // Store the account and its tokens off the main thread, then open the main screen
                                    new BackgroundThread<String, Void, Void>() {
                                        @Override
                                        protected Void doInBackground(String... params) {
                                            // params follow the execute order below: account
                                            // email, main session token, then the first and second
                                            // service-session tokens, which become the db and data
                                            // tokens.
                                            createAccount(params[0], params[1], params[2], params[3]);
                                            return null;
                                        }

                                        @Override
                                        protected void onPostExecute(Void aVoid) {
                                            // Asset receiving and the MainActivity start happen
                                            // before the trading login, so the main screen opens
                                            // however that login ends.
                                            Rahavard365.getInstance().startReceiveAsset();
                                            startActivity(new Intent(activity, MainActivity.class));
                                            Rahavard365.getInstance().rahavardSDK.tradingService.userLogin(email, HashMd5.run(password), new TradingService.SessionCallback(activity) {
                                                @Override
                                                public void onComplete(Session session) {
                                                    // Saves the trading token, then finishes the login
                                                    // activity, which leaves MainActivity on screen.
                                                    Rahavard365.getInstance().saveDate("api.rahavard365.trading.token", session.getAccess_token());
                                                    activity.finish();
                                                }

                                                @Override
                                                public boolean onFail(String errorCode, String errorMessage) {
                                                    // The error message is shown only when the base
                                                    // handler returns true. The activity is finished on
                                                    // failure as well, so the user still reaches
                                                    // MainActivity, just without a trading token.
                                                    if (super.onFail(errorCode, errorMessage))
                                                        ErrHandler.showMessage(activity.getApplicationContext(), errorCode);
                                                    activity.finish();
                                                    return false;
                                                }
                                            });
                                        }
                                    }.execute(session.getAccount().getEmail()
                                            , session.getAccess_token()
                                            , session.getService_sessions().get(0).getSession().getAccess_token()
                                            , session.getService_sessions().get(1).getSession().getAccess_token()
                                    );

                                }

                                @Override
                                public void onFail(String errorCode, String errorMessage) {
                                    // On a failed login the button returns to idle and the user
                                    // stays on the login screen to try again.
                                    btnLogin.setProgress(0);
                                    ErrHandler.showMessage(activity.getApplicationContext(), errorCode);

                                }
                            }
                    );
            }
        }
    }


    /**
     * The checks run in order and stop at the first failure, showing one message: empty email,
     * then empty password, then a missing '@'. For example, email "user" with password "x" passes
     * the first two checks and is rejected as an invalid email. An empty email with an empty
     * password reports only the email message.
     */
    private boolean checkvalid(String email, String password) {
        if (email.length() == 0) {
            ErrHandler.show(activity.getApplicationContext(), getString(R.string.pleaseInsertUserNameOrEmail));
            return false;
        }
        if (password.length() == 0) {
            ErrHandler.show(activity.getApplicationContext(), getString(R.string.pleaseInsertLoginPass));
            return false;
        }
        if (!email.contains("@")) {
            ErrHandler.show(activity.getApplicationContext(), getString(R.string.invalid_email));
            return false;
        }

        return true;
    }

}
