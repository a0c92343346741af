/*
 * Turns trading API error codes into on-screen reactions for one of three host activities. An
 * expired broker session shows a shared dialog that leads to the broker accounts screen. A missing
 * or invalid trading token shows an inline re-login form, and an inactive account or a required
 * password change shows a message panel. The constructor builds the dialog, and onFail borrows the
 * host's views through setWidgets before touching them; after a successful re-login the new token
 * is saved and refreshScreen asks the host to reload its data. onFail returns false for an error
 * it handled and true for one it left to the caller.
 */
package com.solnetix.sdk.rahavard365_sdk.service.trading_base_callback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dd.CircularProgressButton;
import com.hollowsoft.library.fontdroid.EditText;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.screens.activitys.BrokerAccountsActivity;
import com.solnetix.rahavard365.screens.activitys.LogActivity;
import com.solnetix.rahavard365.screens.activitys.OrderActivity;
import com.solnetix.rahavard365.utils.ErrHandler;
import com.solnetix.rahavard365.utils.HashMd5;
import com.solnetix.sdk.rahavard365_sdk.models.accounts.Accounts;
import com.solnetix.sdk.rahavard365_sdk.models.sessions.Session;
import com.solnetix.sdk.rahavard365_sdk.service.AccountService;
import com.solnetix.sdk.rahavard365_sdk.service.TradingService;
import com.rahavard365.R;

public class TradingBaseCallback {
    private Activity activity;
    private AlertDialog helpDialog;
    /**
     * Static, so it is shared by every instance and at most one broker-account dialog shows at a
     * time across screens; the dialog's dismiss listener clears it.
     */
    private static boolean isShowingAlert;
    // internal views
    private CircularProgressButton btnLogin;
    /**
     * These views are null until setWidgets copies them from the host activity, so each branch of
     * onFail that uses them calls setWidgets first.
     */
    private EditText txtPasswordRepeat;
    private TextView tvExpireDescription;
    private EditText txtPassword;
    private LinearLayout expireSessionLayout;


    public TradingBaseCallback(final Activity activity) {
        this.activity = activity;
        // runOnUiThread runs the block at once when already on the UI thread and otherwise posts
        // it, so helpDialog is assigned only once this block has run.
        activity.runOnUiThread(() -> {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View dialogView = inflater.inflate(R.layout.dialog_broker_account_error, null);
            helpDialog = new AlertDialog.Builder(activity).create();
            helpDialog.setView(dialogView);
            TextView btnAccount = (TextView) dialogView.findViewById(R.id.btn_broker_account_activity);
            // Clearing the flag on dismiss lets a later expired-session error show the dialog
            // again.
            helpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isShowingAlert = false;
                }
            });
            btnAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the broker accounts screen with request code 2, then dismisses the
                    // dialog, which through the dismiss listener also resets isShowingAlert.
                    activity.startActivityForResult(new Intent(activity, BrokerAccountsActivity.class), 2);
                    helpDialog.dismiss();
                }
            });
        });

    }

    /**
     * error must not be null, because it is compared with equals before anything else.
     */
    public boolean onFail(String error, String error_description) {
        if (error.equals("broker_account_session_expired")) {
            // Returns false even while the dialog is already up, so repeated expired-session
            // errors count as handled without stacking a second dialog.
            if (!isShowingAlert) {
                isShowingAlert = true;
                helpDialog.show();
            }
            return false;
        }
        if (error.equals("invalid_trading_access_token") || error.equals("missing_trading_access_token")) {
            // If the host is not one of the three known activities, there are no views to use, so
            // the error is reported as unhandled.
            if (!setWidgets()) return true;
            View.OnClickListener listener = new View.OnClickListener() {
                // Held in the listener so the accounts lookup below can fill it in before the
                // login call reads it.
                String email;

                @Override
                public void onClick(View view) {
                    // Each click puts the form back into single-password mode with the default
                    // expiry text.
                    txtPasswordRepeat.setVisibility(View.GONE);
                    tvExpireDescription.setText(activity.getString(R.string.expire_session));
                    if (checkValid(String.valueOf(txtPassword.getText()))) {
                        // Switches the button into indeterminate mode and moves it from 0 to 50 to
                        // show a spinner; the later setProgress(0) calls return it to idle on both
                        // success and failure.
                        btnLogin.setIndeterminateProgressMode(true);
                        btnLogin.setProgress(0);
                        btnLogin.setProgress(50);
                        email = Rahavard365.getInstance().getAccountName();
                        // With no cached account name, the account is fetched using the saved
                        // account.id and its email is stored under account.email before logging
                        // in. Otherwise the login goes straight out. Both paths send the password
                        // as HashMd5.run of the typed text.
                        if (email == null) {
                            Rahavard365.getInstance().rahavardSDK.accountService.getAccounts(Rahavard365.getInstance().getPreferences().getString("account.id", null), false, new AccountService.AccountCallback() {
                                @Override
                                public void onComplete(Accounts value) {
                                    email = value.getData().getEmail();
                                    Rahavard365.getInstance().saveDate("account.email", email);

                                    Rahavard365.getInstance().rahavardSDK.tradingService.userLogin(email, HashMd5.run(String.valueOf(txtPassword.getText())), new TradingService.SessionCallback(activity) {
                                        @Override
                                        public void onComplete(Session value) {
                                            // The token is saved before refreshScreen runs, so the
                                            // reload starts only after the new token is stored;
                                            // the password field is then cleared and the form
                                            // hidden.
                                            Rahavard365.getInstance().saveDate("api.rahavard365.trading.token", value.getAccess_token());
                                            btnLogin.setProgress(0);
                                            refreshScreen();
                                            txtPassword.setText("");
                                            expireSessionLayout.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public boolean onFail(String error, String error_description) {
                                            ErrHandler.showMessage(activity, error);
                                            btnLogin.setProgress(0);
                                            return false;
                                        }

                                    });
                                }

                                @Override
                                public void onFail(String error, String error_description) {
                                    // A failed account lookup shows the error and resets the
                                    // button without attempting a login.
                                    ErrHandler.showMessage(activity, error);
                                    btnLogin.setProgress(0);
                                }
                            });
                        } else {
                            Rahavard365.getInstance().rahavardSDK.tradingService.userLogin(email, HashMd5.run(String.valueOf(txtPassword.getText())), new TradingService.SessionCallback(activity) {
                                @Override
                                public void onComplete(Session value) {
                                    Rahavard365.getInstance().saveDate("api.rahavard365.trading.token", value.getAccess_token());
                                    btnLogin.setProgress(0);
                                    refreshScreen();
                                    txtPassword.setText("");
                                    expireSessionLayout.setVisibility(View.GONE);
                                }

                                @Override
                                public boolean onFail(String error, String error_description) {
                                    btnLogin.setProgress(0);
                                    ErrHandler.showMessage(activity, error);
                                    return false;
                                }

                            });
                        }
                    }
                }


                // An empty password shows a prompt and stops the click; any non-empty text passes.
                private boolean checkValid(String password) {
                    if (password.length() == 0) {
                        ErrHandler.show(activity, activity.getString(R.string.pleaseInsertLoginPass));
                        return false;
                    }
                    return true;
                }
            };
            // On API levels above JELLY_BEAN_MR2 the button uses web_Yekan, otherwise iran_sans,
            // both loaded from assets in bold.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)
                btnLogin.setTypeface(Typeface.createFromAsset(activity.getResources().getAssets(), "fonts/web_Yekan.otf"), Typeface.BOLD);
            else
                btnLogin.setTypeface(Typeface.createFromAsset(activity.getResources().getAssets(), "fonts/iran_sans.ttf"), Typeface.BOLD);
            // Sets up the form before any click: the repeat field is hidden, the expiry text is
            // shown, the panel becomes visible and the listener is attached.
            txtPasswordRepeat.setVisibility(View.GONE);
            tvExpireDescription.setText(activity.getString(R.string.expire_session));
            expireSessionLayout.setVisibility(View.VISIBLE);
            btnLogin.setOnClickListener(listener);
            return false;
        }
        if (error.equals("inactive_account")) {
            if (!setWidgets()) return true;
            // Hides every login control and shows only the message, since no re-login is offered
            // for an inactive account.
            btnLogin.setVisibility(View.GONE);
            txtPasswordRepeat.setVisibility(View.GONE);
            txtPassword.setVisibility(View.GONE);
            tvExpireDescription.setText(R.string.inactive_account);
            expireSessionLayout.setVisibility(View.VISIBLE);
            return false;
        }
        // Same layout as inactive_account, with only the message text differing.
        if (error.equals("password_change_required")) {
            if (!setWidgets()) return true;
            btnLogin.setVisibility(View.GONE);
            txtPasswordRepeat.setVisibility(View.GONE);
            txtPassword.setVisibility(View.GONE);
            tvExpireDescription.setText(R.string.change_password_required);
            expireSessionLayout.setVisibility(View.VISIBLE);
            return false;
        }
        // Any other code is left to the caller.
        return true;
    }

    /**
     * Calls the reload method that matches the host's type and does nothing for other activities.
     * For LogActivity it also re-reads btnLogin from the activity first.
     */
    private void refreshScreen() {
        if (activity instanceof OrderActivity) {
            ((OrderActivity) activity).getBrokers();
        } else if (activity instanceof LogActivity) {
            btnLogin = ((LogActivity) activity).btnLogin;
            ((LogActivity) activity).getLogs();
        } else if (activity instanceof BrokerAccountsActivity) {
            ((BrokerAccountsActivity) activity).getBrokerAccounts();
        }
    }

    /**
     * Copies the same five views from whichever of the three activities hosts this callback and
     * returns true. For any other activity it returns false and leaves the fields as they were.
     */
    private boolean setWidgets() {
        if (activity instanceof OrderActivity) {
            btnLogin = ((OrderActivity) activity).btnLogin;
            txtPasswordRepeat = ((OrderActivity) activity).txtPasswordRepeat;
            tvExpireDescription = ((OrderActivity) activity).tvExpireDescription;
            txtPassword = ((OrderActivity) activity).txtPassword;
            expireSessionLayout = ((OrderActivity) activity).expireSessionLayout;
            return true;
        } else if (activity instanceof LogActivity) {
            btnLogin = ((LogActivity) activity).btnLogin;
            txtPasswordRepeat = ((LogActivity) activity).txtPasswordRepeat;
            tvExpireDescription = ((LogActivity) activity).tvExpireDescription;
            txtPassword = ((LogActivity) activity).txtPassword;
            expireSessionLayout = ((LogActivity) activity).expireSessionLayout;
            return true;
        } else if (activity instanceof BrokerAccountsActivity) {
            btnLogin = ((BrokerAccountsActivity) activity).btnLogin;
            txtPasswordRepeat = ((BrokerAccountsActivity) activity).txtPasswordRepeat;
            tvExpireDescription = ((BrokerAccountsActivity) activity).tvExpireDescription;
            txtPassword = ((BrokerAccountsActivity) activity).txtPassword;
            expireSessionLayout = ((BrokerAccountsActivity) activity).expireSessionLayout;
            return true;
        }
        return false;
    }
}
