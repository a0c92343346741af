/*
 * Runs sign-up after local input checks. It registers the user with an MD5 hash of the password,
 * then logs in by email and saves the account's id, username and email. A background thread then
 * replaces the stored com.rahavard365 system accounts with one that carries three auth tokens.
 * Back on the UI thread it starts asset receiving, opens MainActivity and logs into the trading
 * service, saving that token on success; either trading outcome finishes the host activity. Each
 * network call is nested in the previous one's success callback, and the activity field supplies
 * the context throughout.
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

public class RegisterFragment extends Fragment implements View.OnClickListener {


    @BindView(R.id.txt_username)
    EditText txtUsername;
    @BindView(R.id.txt_password)
    EditText txtPassword;
    @BindView(R.id.txt_email)
    EditText txtEmail;
    @BindView(R.id.btn_register)
    CircularProgressButton btnRegister;


    /**
     * Context for callbacks, error messages and account removal; set in onAttach and replaced when
     * the fragment becomes visible and getActivity is non-null.
     */
    private Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            if (getActivity()!=null){
                activity = getActivity();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        ButterKnife.bind(this, view);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            Typeface font = Typeface.createFromAsset(getResources().getAssets(), "fonts/web_Yekan.otf");
            btnRegister.setTypeface(font);
        }
        btnRegister.setOnClickListener(this);
        return view;
    }


    /**
     * First removes every existing account of type com.rahavard365. It then adds a fresh one only
     * if all four arguments are non-empty. If any argument is empty, no such account is added, and
     * the singleton's tokens keep their previous values.
     */
    private void createAccount(String accountId, String authenticationTokenTypeRahavard, String authenticationTokenTypeDb, String authenticationTokenTypeData) {
        AccountManager am = Rahavard365.getInstance().getAccountManager();
        Account[] accounts = am.getAccountsByType("com.rahavard365");
        for (Account account : accounts) {
            // From Lollipop MR1 the removeAccount overload that takes an Activity is used; earlier
            // versions use the older overload without it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                am.removeAccount(account, activity, null, null);
            } else {
                am.removeAccount(account, null, null);
            }
        }

        if (!TextUtils.isEmpty(authenticationTokenTypeRahavard) && !TextUtils.isEmpty(authenticationTokenTypeDb) && !TextUtils.isEmpty(authenticationTokenTypeData) && !TextUtils.isEmpty(accountId)) {
            final Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, accountId);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, "com.rahavard365");
            Intent i = new Intent();
            i.putExtras(result);
            Account account = new Account(accountId, "com.rahavard365");
            // The account is added with no password; the three tokens are stored under fixed
            // token-type names and also pushed into the application singleton so other code can
            // use them at once.
            am.addAccountExplicitly(account, null, null);
            am.setAuthToken(account, "authenticationTokenTypeRahavard", authenticationTokenTypeRahavard);
            am.setAuthToken(account, "authenticationTokenTypeDb", authenticationTokenTypeDb);
            am.setAuthToken(account, "authenticationTokenTypeData", authenticationTokenTypeData);
            Rahavard365.getInstance().setDbToken(authenticationTokenTypeDb);
            Rahavard365.getInstance().setRahavardToken(authenticationTokenTypeRahavard);
            Rahavard365.getInstance().setDataToken(authenticationTokenTypeData);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_register) {
            final String username = txtUsername.getText().toString();
            final String password = txtPassword.getText().toString();
            final String email = txtEmail.getText().toString();
            // checkvalid shows its own message on failure, so an invalid form just leaves the
            // button idle.
            if (checkvalid(username, password, email)) {
                // Indeterminate mode with progress stepped 0 then 50 starts the button spinning
                // until one of the nested callbacks resets it.
                btnRegister.setIndeterminateProgressMode(true);
                btnRegister.setProgress(0);
                btnRegister.setProgress(50);
                // The password is sent as HashMd5.run(password) here and in both later login
                // calls; the account kind is the fixed value person.
                Rahavard365.getInstance().rahavardSDK.sessionsService.UserRegister(username, HashMd5.run(password), "person", email, new SessionsService.RegisterCallback() {
                    @Override
                    public void onComplete(com.solnetix.sdk.rahavard365_sdk.models.accounts.Account data) {
                        // This login uses the email, not the username, together with the app's
                        // version name read from the activity's context.
                        Rahavard365.getInstance().rahavardSDK.sessionsService.UserLogin(email, HashMd5.run(password), AndroidUtils.getAppVersionName(activity.getApplicationContext()), new SessionsService.SessionCallback() {
                            @Override
                            public void onComplete(boolean isSaved, Session session) {
                                Rahavard365.getInstance().saveDate("account.id", session.getAccount().getId(), "account.username", session.getAccount().getUsername(), "account.email", session.getAccount().getEmail());
                                // Runs createAccount off the UI thread. The execute arguments map
                                // in order to accountId (the session account's email), the main
                                // session token, and the tokens of the first and second service
                                // sessions. The service_sessions list needs at least two entries,
                                // or get(1) throws before the task starts.
                                new BackgroundThread<String, Void, Void>() {
                                    @Override
                                    protected Void doInBackground(String... params) {
                                        createAccount(params[0], params[1], params[2], params[3]);
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Void value) {
                                        // onPostExecute runs on the UI thread after createAccount
                                        // returns, so asset receiving and MainActivity start with
                                        // any new tokens already set in the singleton.
                                        Rahavard365.getInstance().startReceiveAsset();
                                        startActivity(new Intent(activity, MainActivity.class));
                                        // The trading login uses the username, not the email. Both
                                        // of its outcomes finish the host activity, so a trading
                                        // failure does not undo the completed sign-up.
                                        Rahavard365.getInstance().rahavardSDK.tradingService.userLogin(username, HashMd5.run(password), new TradingService.SessionCallback(activity) {
                                            @Override
                                            public void onComplete(Session session) {
                                                Rahavard365.getInstance().saveDate("api.rahavard365.trading.token", session.getAccess_token());
                                                activity.finish();
                                            }

                                            @Override
                                            public boolean onFail(String errorCode, String errorMessage) {
                                                // The base class's onFail decides whether a message
                                                // should still be shown; its result gates
                                                // showMessage, and this override always returns
                                                // false.
                                                if (super.onFail(errorCode, errorMessage)) {
                                                    ErrHandler.showMessage(activity.getApplicationContext(), errorCode);
                                                }
                                                activity.finish();
                                                return false;
                                            }
                                        });
                                        // The button is reset as soon as the trading login is
                                        // started, not when that login completes.
                                        btnRegister.setProgress(0);
                                    }
                                }.execute(session.getAccount().getEmail(), session.getAccess_token(), session.getService_sessions().get(0).getSession().getAccess_token(), session.getService_sessions().get(1).getSession().getAccess_token());

                            }

                            @Override
                            public void onFail(String errorCode, String errorMessage) {
                                // A failed login after a successful registration sets progress to
                                // -1, the button's error state, and shows no message.
                                btnRegister.setProgress(-1);
                            }
                        });
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        // A registration failure returns the button to idle and shows the message
                        // mapped from the returned code.
                        btnRegister.setProgress(0);
                        ErrHandler.showMessage(activity.getApplicationContext(), errorCode);
                    }
                });
            }
        }
    }

    /**
     * Checks run in order: username, email, password, then an @ in the email. The first failure
     * shows its message and returns false, so at most one message appears. For example, username
     * abc with an empty email and an empty password shows only the add-email message.
     */
    private boolean checkvalid(String username, String password, String email) {
        if (username.length() == 0) {
            ErrHandler.show(activity.getApplicationContext(), getString(R.string.pleaseInsertUserNameOrEmail));
            return false;
        }

        if (email.length() == 0) {
            ErrHandler.show(activity.getApplicationContext(), getString(R.string.pleaseaAddEmail));
            return false;
        }
        if (password.length() == 0) {
            ErrHandler.show(activity.getApplicationContext(), getString(R.string.pleaseSelectSafePass));
            return false;
        }
        if (!email.contains("@")) {
            ErrHandler.show(activity.getApplicationContext(), getString(R.string.invalid_email));
            return false;
        }
        return true;
    }
}
