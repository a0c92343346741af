/*
 * Hosts the online trading screen: a tabbed pager of trading pages, buy and sell buttons, and
 * overlays for loading, load errors, a missing broker account and an unusable trading session.
 * Each time the fragment becomes visible while resumed, initViewPager shows the loading overlay,
 * puts parentState into the host activity's intent and asks the trading service for the user's
 * broker accounts. The answer decides whether the add-account overlay or the pager is shown.
 * Whatever reads parentState from the intent reports back through ok and error, and error shows
 * the session overlay and wires the login button to log in again. A ChildState stored under the
 * childState intent extra is started and stopped as visibility, pause and login change, and the
 * buy and sell buttons show only while brokerError and pageError are both zero.
 */
package com.solnetix.rahavard365.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.dd.CircularProgressButton;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.screens.activitys.AddBrokerAccountActivity;
import com.solnetix.rahavard365.screens.activitys.EntitiesListActivity;
import com.solnetix.rahavard365.screens.adapters.OnlineTradingPagerAdapter;
import com.solnetix.rahavard365.utils.ErrHandler;
import com.solnetix.rahavard365.utils.HashMd5;
import com.solnetix.sdk.rahavard365_sdk.models.accounts.Accounts;
import com.solnetix.sdk.rahavard365_sdk.models.sessions.Session;
import com.solnetix.sdk.rahavard365_sdk.models.trading.BrokerAccounts;
import com.solnetix.sdk.rahavard365_sdk.service.AccountService;
import com.solnetix.sdk.rahavard365_sdk.service.TradingService;
import com.melnykov.fab.FloatingActionButton;

import java.io.Serializable;

public class OnlineTradingFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity, set on attach and refreshed on each visible pass. The nested callbacks read
     * the childState and parentState extras from its intent.
     */
    private Activity activity;

    @BindView(R.id.btn_buy_order)
    FloatingActionButton btnBuy;

    @BindView(R.id.btn_sell_order)
    FloatingActionButton btnSell;

    @BindView(R.id.online_trading_pager)
    ViewPager viewPager;

    @BindView(R.id.online_trading_tabs)
    PagerSlidingTabStrip tab;

    @BindView(R.id.loading_layout)
    RelativeLayout loadingLayout;

    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;

    @BindView(R.id.lbl_error)
    TextView lblError;

    @BindView(R.id.add_broker_account_layout)
    RelativeLayout addBrokerAccountLayout;

    @BindView(R.id.btn_add_broker_account)
    Button btnAddBrokerAccount;

    @BindView(R.id.expire_session_layout)
    LinearLayout expireSessionLayout;

    @BindView(R.id.txt_password_repeat)
    EditText txtPasswordRepeat;

    @BindView(R.id.txt_password)
    EditText txtPassword;

    @BindView(R.id.tv_description)
    TextView tvExpireDescription;

    @BindView(R.id.btn_login)
    CircularProgressButton btnLogin;

    /**
     * Set once the pager adapter is installed, so broker-account reloads on later visible passes
     * do not rebuild the pager and its tabs.
     */
    private boolean init = false;

    /**
     * Holds 0 while the trading session is usable and 1 after ParentState.error has handled a
     * session code. ok and a successful login reset it to 0.
     */
    private int pageError = 0;
    /**
     * Holds -1 until the broker-account request answers, then 1 for an empty list and 0 otherwise.
     * Starting at -1 keeps the buy and sell buttons hidden until the first answer arrives.
     */
    private int brokerError = -1;


    /**
     * Serializable so an implementation can be carried as an intent extra. start and stop are
     * called as this fragment gains or loses visibility, pauses, or loses and regains its session.
     */
    interface ChildState extends Serializable {
        void start();

        void stop();
    }

    /**
     * Serializable so initViewPager can put it into the activity intent. ok clears the session
     * overlay, and error receives a server error code.
     */
    interface ParentState extends Serializable {
        void ok();

        void error(String errorCode);
    }

    private ParentState parentState;

    /**
     * Keeps the activity reference before any visibility callback runs, so the invisible path and
     * onPause can reach its intent.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs only when the fragment is both visible and already resumed. A hint that arrives
        // before resume is replayed by onResume, which calls this method again.
        if (isVisibleToUser && isResumed()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // Hides any keyboard left open on another page, using this fragment's window token.
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            activity = getActivity();
            if (activity != null) {

                // Reloads broker accounts on every visible pass, not only the first. init guards
                // only the pager setup inside the callback.
                initViewPager();
                if (activity.getIntent().getSerializableExtra("childState") != null) {
                    ((ChildState) activity.getIntent().getSerializableExtra("childState")).start();
                }
            }
        } else if (!isVisibleToUser && activity != null) {
            // Losing visibility only stops the child state, and only if an activity was recorded.
            // Nothing is reloaded on this path.
            if (activity.getIntent().getSerializableExtra("childState") != null) {
                ((ChildState) activity.getIntent().getSerializableExtra("childState")).stop();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_online_trading, container, false);
        // Binding must happen before the listener and callback setup below, because those use the
        // bound fields.
        ButterKnife.bind(this, view);

        btnBuy.setOnClickListener(this);
        btnSell.setOnClickListener(this);

        // A new ParentState is created for each view so that its callbacks use this view's bound
        // fields. initViewPager publishes it through the intent.
        parentState = new ParentState() {
            @Override
            public void error(final String errorCode) {
                // Returns early when the fragment is detached, because getResources and getString
                // below need an attached fragment.
                if (!isAdded()) {
                    return;
                }
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    btnLogin.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/web_Yekan.otf"), Typeface.BOLD);
                } else {
                    btnLogin.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/iran_sans.ttf"), Typeface.BOLD);
                }

                // A new listener is built on each error call whatever the code. For a code that
                // neither switch lists, it is still installed but does nothing on click.
                View.OnClickListener clickListener = new View.OnClickListener() {
                    String email;

                    @Override
                    public void onClick(View v) {
                        // For password_change_required, a click only shows the repeat field and
                        // sets the text again; no login request is sent on that path.
                        switch (errorCode) {
                            case "password_change_required":
                                txtPasswordRepeat.setVisibility(View.VISIBLE);
                                tvExpireDescription.setText(getString(R.string.change_password_required));
                                break;
                            case "invalid_trading_access_token":
                            case "missing_trading_access_token":
                                txtPasswordRepeat.setVisibility(View.GONE);
                                tvExpireDescription.setText(getString(R.string.expire_session));


                                // An empty password stops here once checkvalid has shown its
                                // message, and nothing else changes.
                                if (checkvalid(String.valueOf(txtPassword.getText()))) {
                                    // Resetting to 0 before 50 moves the button from idle into its
                                    // progress state. Each callback below sets 0 again to end it.
                                    btnLogin.setIndeterminateProgressMode(true);
                                    btnLogin.setProgress(0);
                                    btnLogin.setProgress(50);

                                    email = Rahavard365.getInstance().getAccountName();

                                    // The cached account name serves as the login email. When it
                                    // is null, the account is fetched first, its email is cached
                                    // under account.email, and then the same login runs.
                                    if (email == null) {
                                        SharedPreferences prefs = Rahavard365.getInstance().getPreferences();
                                        // May be null if no account id was stored; it is passed to
                                        // getAccounts unchanged.
                                        final String idUser = prefs.getString("account.id", null);

                                        Rahavard365.getInstance().rahavardSDK.accountService.getAccounts(idUser, false, new AccountService.AccountCallback() {
                                            @Override
                                            public void onComplete(Accounts accounts) {
                                                email = accounts.getData().getEmail();
                                                Rahavard365.getInstance().saveDate("account.email", email);

                                                // The typed password is sent only as the output of
                                                // HashMd5.run, in both the fetched-email and the
                                                // cached-email branches.
                                                Rahavard365.getInstance().rahavardSDK.tradingService.userLogin(email, HashMd5.run(String.valueOf(txtPassword.getText())), new TradingService.SessionCallback(activity) {
                                                    @Override
                                                    public void onComplete(Session session) {
                                                        // Stores the new token, restarts the child state,
                                                        // clears the typed password and hides the overlay.
                                                        // Resetting pageError lets the buy and sell buttons
                                                        // return, provided brokerError is also 0.
                                                        Rahavard365.getInstance().saveDate("api.rahavard365.trading.token", session.getAccess_token());
                                                        btnLogin.setProgress(0);

                                                        if (activity.getIntent().getSerializableExtra("childState") != null) {
                                                            ((ChildState) activity.getIntent().getSerializableExtra("childState")).start();
                                                        }

                                                        txtPassword.setText("");
                                                        expireSessionLayout.setVisibility(View.GONE);
                                                        pageError = 0;
                                                        updateFloatingActionButtons();
                                                    }

                                                    @Override
                                                    public boolean onFail(String code, String message) {
                                                        ErrHandler.showMessage(activity, code);
                                                        btnLogin.setProgress(0);
                                                        return false;
                                                    }
                                                });

                                            }

                                            @Override
                                            public void onFail(String code, String message) {
                                                ErrHandler.showMessage(activity, code);
                                                btnLogin.setProgress(0);
                                            }
                                        });

                                    } else {
                                        Rahavard365.getInstance().rahavardSDK.tradingService.userLogin(email, HashMd5.run(String.valueOf(txtPassword.getText())), new TradingService.SessionCallback(activity) {
                                            @Override
                                            public void onComplete(Session session) {
                                                // Same success steps as the fetched-email branch
                                                // above.
                                                Rahavard365.getInstance().saveDate("api.rahavard365.trading.token", session.getAccess_token());
                                                btnLogin.setProgress(0);
                                                if (activity.getIntent().getSerializableExtra("childState") != null) {
                                                    ((ChildState) activity.getIntent().getSerializableExtra("childState")).start();
                                                }


                                                txtPassword.setText("");
                                                expireSessionLayout.setVisibility(View.GONE);
                                                pageError = 0;
                                                updateFloatingActionButtons();
                                            }

                                            @Override
                                            public boolean onFail(String code, String message) {
                                                btnLogin.setProgress(0);
                                                ErrHandler.showMessage(activity, code);
                                                return false;
                                            }
                                        });
                                    }
                                }

                                break;
                        }
                    }

                    // Only emptiness is checked, so any non-empty text passes.
                    private boolean checkvalid(String password) {
                        if (password.length() == 0) {
                            ErrHandler.show(activity, getString(R.string.pleaseInsertLoginPass));
                            return false;
                        }

                        return true;
                    }
                };

                // Sets up the overlay for the given code. Codes other than the four listed leave
                // the views unchanged apart from the typeface and the login listener.
                switch (errorCode) {
                    case "password_change_required":
                    case "invalid_trading_access_token":
                    case "missing_trading_access_token":
                        txtPassword.setVisibility(View.VISIBLE);
                        btnLogin.setVisibility(View.VISIBLE);
                        // pageError 1 makes updateFloatingActionButtons hide the buy and sell
                        // buttons, whatever brokerError holds.
                        pageError = 1;
                        updateFloatingActionButtons();
                        // Stops the child state while the session is unusable; a successful login
                        // starts it again.
                        if (activity.getIntent().getSerializableExtra("childState") != null) {
                            ((ChildState) activity.getIntent().getSerializableExtra("childState")).stop();
                        }

                        // Hidden first and shown again only for password_change_required, so
                        // moving between codes never leaves a stale repeat field visible.
                        txtPasswordRepeat.setVisibility(View.GONE);
                        if (errorCode.equals("password_change_required")) {
                            txtPasswordRepeat.setVisibility(View.VISIBLE);
                            tvExpireDescription.setText(getString(R.string.change_password_required));
                        } else {
                            tvExpireDescription.setText(getString(R.string.expire_session));
                        }

                        expireSessionLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        break;
                    // inactive_account hides both the password field and the login button, leaving
                    // only the message in the overlay.
                    case "inactive_account":
                        btnLogin.setVisibility(View.GONE);
                        pageError = 1;
                        updateFloatingActionButtons();
                        if (activity.getIntent().getSerializableExtra("childState") != null) {
                            ((ChildState) activity.getIntent().getSerializableExtra("childState")).stop();
                        }

                        txtPasswordRepeat.setVisibility(View.GONE);
                        txtPassword.setVisibility(View.GONE);
                        tvExpireDescription.setText(R.string.inactive_account);
                        expireSessionLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        break;
                }

                // The listener captures errorCode, so each error call replaces the login button's
                // behaviour with one tied to the latest code.
                btnLogin.setOnClickListener(clickListener);

            }

            // Clears only the session state. brokerError is left as it is, so the buttons return
            // only if a broker account was found.
            @Override
            public void ok() {
                pageError = 0;
                updateFloatingActionButtons();
                expireSessionLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);

            }

        };

        return view;
    }


    /**
     * Both values must be zero. For example, brokerError 0 with pageError 0 shows both buttons,
     * while brokerError -1 (no answer yet), brokerError 1 or pageError 1 hides both.
     */
    private void updateFloatingActionButtons() {
        if (brokerError == pageError && pageError == 0) {
            btnSell.setVisibility(View.VISIBLE);
            btnBuy.setVisibility(View.VISIBLE);
        } else {
            btnSell.setVisibility(View.GONE);
            btnBuy.setVisibility(View.GONE);
        }
    }


    /**
     * Shows loading and hides the buttons before the request is sent. It also replaces the
     * parentState extra, so the intent holds this view's instance.
     */
    private void initViewPager() {
        loadingLayout.setVisibility(View.VISIBLE);
        btnBuy.setVisibility(View.GONE);
        btnSell.setVisibility(View.GONE);

        if (activity.getIntent().hasExtra("parentState")) {
            activity.getIntent().removeExtra("parentState");
        }
        activity.getIntent().putExtra("parentState", parentState);

        SharedPreferences prefs = Rahavard365.getInstance().getPreferences();
        // The stored account id, possibly null, selects whose broker accounts are requested.
        String id = prefs.getString("account.id", null);

        Rahavard365.getInstance().rahavardSDK.tradingService.getBrokerAccounts(id, null, new TradingService.BrokerAccountsHandler(activity) {
            @Override
            public void onComplete(BrokerAccounts accounts) {

                // An empty list shows the add-account overlay, whose button opens
                // AddBrokerAccountActivity, and sets brokerError to 1 so the trade buttons stay
                // hidden.
                if (accounts.getData().size() < 1) {
                    btnAddBrokerAccount.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, AddBrokerAccountActivity.class);
                            startActivity(intent);
                        }
                    });

                    addBrokerAccountLayout.setVisibility(View.VISIBLE);
                    brokerError = 1;
                    updateFloatingActionButtons();
                } else {
                    addBrokerAccountLayout.setVisibility(View.GONE);
                    brokerError = 0;
                    updateFloatingActionButtons();

                    // The pager is built only on the first non-empty answer. Later reloads just
                    // update the overlays and brokerError.
                    if (!init) {
                        init = true;

                        // getHostFragmentManager falls back to the activity's manager when this
                        // fragment has none.
                        OnlineTradingPagerAdapter onlineTradingPagerAdapter = new OnlineTradingPagerAdapter(getHostFragmentManager(), activity);

                        viewPager.setAdapter(onlineTradingPagerAdapter);
                        // Opens on the page at index 4, the fifth page. With an offscreen limit of
                        // 4, every page within four positions of the current one stays loaded.
                        viewPager.setOffscreenPageLimit(4);
                        tab.setViewPager(viewPager);


                        // getDimension returns pixels as a float, and the cast drops any fraction.
                        tab.setTextSize((int) getResources().getDimension(R.dimen.font_size));
                        viewPager.setCurrentItem(4);
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                            tab.setTypeface(Typeface.createFromAsset(activity.getResources().getAssets(), "fonts/web_Yekan.otf"), Typeface.BOLD);
                        } else {
                            tab.setTypeface(Typeface.createFromAsset(activity.getResources().getAssets(), "fonts/iran_sans.ttf"), Typeface.BOLD);
                        }

                    }

                }

                // Reached for both empty and non-empty lists, so any successful answer clears the
                // loading and error overlays.
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
            }

            @Override
            public boolean onFail(String code, String message) {
                // The server message is shown and loading hidden only when the base handler's
                // onFail returns true. Otherwise neither overlay changes here.
                if (super.onFail(code, message)) {

                    lblError.setText(message);
                    errorLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                }
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        // orderSide is 1 for the buy button and 2 for the sell button, and both pass fromTrade as
        // true to EntitiesListActivity.
        switch (v.getId()) {
            case R.id.btn_sell_order:
                Intent intentEntities = new Intent(getActivity(), EntitiesListActivity.class);
                intentEntities.putExtra("orderSide", 2);
                intentEntities.putExtra("fromTrade", true);
                startActivity(intentEntities);
                break;
            case R.id.btn_buy_order:
                intentEntities = new Intent(getActivity(), EntitiesListActivity.class);
                intentEntities.putExtra("orderSide", 1);
                intentEntities.putExtra("fromTrade", true);
                startActivity(intentEntities);
                break;
        }

    }

    /**
     * Replays the visible path, because a setUserVisibleHint call made before resume skipped it
     * when its isResumed check failed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    /**
     * Stops the child state on pause. The visible path starts it again after resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (activity != null) {
            if (activity.getIntent().getSerializableExtra("childState") != null) {
                ((ChildState) activity.getIntent().getSerializableExtra("childState")).stop();
            }
        }
    }

    /**
     * Returns this fragment's manager, or the host activity's support manager when that is null
     * while the fragment is added. It can still return null when neither applies, and the cast
     * requires the host to be an AppCompatActivity.
     */
    public FragmentManager getHostFragmentManager() {
        FragmentManager fm = getFragmentManager();
        if (fm == null && isAdded()) {
            fm = ((AppCompatActivity) activity).getSupportFragmentManager();
        }

        return fm;
    }
}
