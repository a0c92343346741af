/*
 * Shows the signed-in account's broker accounts in a pull-to-refresh list and lets the user add or
 * delete them. Each fetch through the SDK's trading service replaces brokerAccountList with server
 * data. fillListView and setAdapter then rebuild bundleList, the per-row data the adapter reads,
 * in the same order, so a row position indexes both lists. Fetches start from onCreate, onResume,
 * a pull-down and a completed delete, and failures switch to the error panel with a message from
 * ErrHandler. The floating button opens AddBrokerAccountActivity.
 */
package com.solnetix.rahavard365.screens.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.widget.PullRefreshLayout;
import com.dd.CircularProgressButton;
import com.hollowsoft.library.fontdroid.EditText;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.screens.adapters.BrokerAccountsAdapter;
import com.solnetix.rahavard365.utils.ErrHandler;
import com.solnetix.sdk.rahavard365_sdk.models.trading.BrokerAccount;
import com.solnetix.sdk.rahavard365_sdk.models.trading.BrokerAccounts;
import com.solnetix.sdk.rahavard365_sdk.service.TradingService;
import com.melnykov.fab.FloatingActionButton;
import com.view.OnlineTradingListView;

import java.util.ArrayList;
import java.util.List;

public class BrokerAccountsActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Created by the first getBrokerAccounts call, which needs the bound list view.
     */
    private BrokerAccountsAdapter brokerAccountsAdapter;
    /**
     * Model objects from the last successful fetch. The delete dialog picks the account from this
     * list by row position.
     */
    private List<BrokerAccount> brokerAccountList = new ArrayList<>();
    /**
     * This same instance is handed to the adapter, so it is cleared and refilled in place and the
     * adapter is only notified.
     */
    private List<Bundle> bundleList = new ArrayList<>();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.lv_broker_account_list)
    OnlineTradingListView lvBrokerAccount;
    @BindView(R.id.lblHelp)
    TextView lblHelp;
    @BindView(R.id.loading_layout)
    RelativeLayout loadingLayout;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.lbl_error)
    TextView lblError;
    @BindView(R.id.btn_add_broker_account)
    FloatingActionButton addBrokerAccount;
    @BindView(R.id.expire_session_layout)
    public LinearLayout expireSessionLayout;
    @BindView(R.id.txt_password_repeat)
    public EditText txtPasswordRepeat;
    @BindView(R.id.txt_password)
    public EditText txtPassword;
    @BindView(R.id.tv_description)
    public TextView tvExpireDescription;
    @BindView(R.id.btn_login)
    public CircularProgressButton btnLogin;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broker_accounts);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // setDisplayOptions replaces all flags with the custom-view flag alone. The home-as-up
        // arrow must therefore be turned back on afterwards, as done below; swapping the two calls
        // would lose the arrow.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_main, null);
        ((TextView) mCustomView.findViewById(R.id.lbl_title)).setText(getString(R.string.broker_account));
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Pulling down refetches. The spinner is stopped by fillListView on success or by onFail.
        lvBrokerAccount.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBrokerAccounts();
            }
        });

        registerForContextMenu(lvBrokerAccount);
        addBrokerAccount.setOnClickListener(this);
        // Also attaches the adapter on this first call, before the long-press listener below is
        // set.
        getBrokerAccounts();

        lvBrokerAccount.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, final View view, final int position, long l) {

                // A negative row id is ignored, and returning false leaves the long press
                // unconsumed.
                if (l < 0) {
                    return false;
                }
                final CharSequence[] items = {getString(R.string.delete_broker_account)};
                AlertDialog.Builder builder = new AlertDialog.Builder(BrokerAccountsActivity.this);
                // The dialog has a single entry, so the clicked index i is not checked.
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // position is captured from the long press. Once deletion succeeds, the
                        // whole list is fetched again instead of removing the row locally.
                        Rahavard365.getInstance().rahavardSDK.tradingService.deleteBrokerAccounts(brokerAccountList.get(position).getId(), new TradingService.DeleteBrokerAccounts(BrokerAccountsActivity.this) {
                            @Override
                            public void onComplete() {
                                getBrokerAccounts();
                            }

                            @Override
                            public boolean onFail(String errorCode, String status) {
                                // The base handler decides whether the error should be shown to
                                // the user, and a message appears only then.
                                boolean isUserAccessible = super.onFail(errorCode, status);
                                if (isUserAccessible) {
                                    ErrHandler.showMessage(BrokerAccountsActivity.this, errorCode);
                                }
                                return false;
                            }
                        });

                    }
                });
                AlertDialog alert = builder.create();
                alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alert.show();
                return true;
            }
        });

    }

    /**
     * Requests the broker accounts for the account id saved under "account.id" in the app
     * preferences and redraws the list when they arrive. On the first call it also attaches a list
     * header and an adapter over bundleList. The request is asynchronous, so the method returns
     * before either callback runs.
     */
    public void getBrokerAccounts() {

        if (brokerAccountsAdapter == null) {
            lvBrokerAccount.setHeader(LayoutInflater.from(this).inflate(R.layout.header_broker_accounts_list, null));
            brokerAccountsAdapter = new BrokerAccountsAdapter(bundleList, this, lvBrokerAccount);
            lvBrokerAccount.setAdapter(brokerAccountsAdapter);
        }



        // Null when no id has been saved. The value is passed to the service unchanged.
        String accountId = Rahavard365.getInstance().getPreferences().getString("account.id", null);

        Rahavard365.getInstance().rahavardSDK.tradingService.getBrokerAccounts(accountId, "broker", new TradingService.BrokerAccountsHandler(this){

            @Override
            public void onComplete(BrokerAccounts response) {

                // The response replaces the list reference; fillListView copes with null data.
                brokerAccountList = response.getData();
                fillListView();
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);

            }

            @Override
            public boolean onFail(String errorCode, String status) {
                boolean isUserAccessible = super.onFail(errorCode, status);
                // The refresh spinner stops on every failure. The error panel appears only when
                // the base handler says the error should be shown.
                lvBrokerAccount.setRefreshing(false);
                if(isUserAccessible) {
                    errorLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    lblError.setText(ErrHandler.getMessage(BrokerAccountsActivity.this, errorCode));
                }
                return false;
            }
        });

    }

    /**
     * Redraws from brokerAccountList. With null or no accounts, it leaves both lists empty,
     * notifies the adapter so old rows disappear, and shows the help label. Otherwise it hides the
     * help label and rebuilds the rows in setAdapter. Either way, the loading panel and the
     * refresh spinner are turned off.
     */
    private void fillListView() {
        errorLayout.setVisibility(View.GONE);
        if (brokerAccountList==null || brokerAccountList.size() == 0) {
            // A null response becomes an empty list, so the delete dialog and later redraws can
            // still use it.
            if (brokerAccountList == null) {
                brokerAccountList = new ArrayList<>();
            }
            brokerAccountList.clear();
            bundleList.clear();
            brokerAccountsAdapter.notifyDataSetChanged();
            lblHelp.setVisibility(View.VISIBLE);
        } else {
            lblHelp.setVisibility(View.GONE);
            setAdapter();
        }
        loadingLayout.setVisibility(View.GONE);
        lvBrokerAccount.setRefreshing(false);
    }

    /**
     * Rebuilds one Bundle per account in list order, keeping each row aligned with its entry in
     * brokerAccountList.
     */
    private void setAdapter() {
        if (bundleList == null) {
            bundleList = new ArrayList<>();
        }
        bundleList.clear();
        for (BrokerAccount ba : brokerAccountList) {
            Bundle bundle = new Bundle();
            bundle.putString("username", ba.getUsername());
            bundle.putString("broker", ba.getBroker().getName());
            bundle.putString("brokerId", ba.getId());
            // renewable is true only when the state id equals the string "2". For example, a state
            // id of "2" gives true and "1" gives false.
            bundle.putBoolean("renewable", ba.getState().getId().equals("2"));
            bundleList.add(bundle);
        }

        // Creates the adapter, with a different header layout, only if the list view has none yet.
        // Normally getBrokerAccounts has already set one, so the adapter is just notified of the
        // refilled list.
        if (lvBrokerAccount.getAdapter() == null) {
            lvBrokerAccount.setHeader(LayoutInflater.from(this).inflate(R.layout.header_portfolio_list_view, null));
            brokerAccountsAdapter = new BrokerAccountsAdapter(bundleList, this, lvBrokerAccount);
            lvBrokerAccount.setAdapter(brokerAccountsAdapter);
        } else {
            brokerAccountsAdapter.notifyDataSetChanged();
        }
    }



    @Override
    public void onClick(View view) {


        // Only the add button is registered with this listener.
        if (view.getId() == R.id.btn_add_broker_account) {
            startActivity(new Intent(this, AddBrokerAccountActivity.class));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow in the action bar behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the soft keyboard hidden whenever the screen comes back.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Refetches on every resume, so accounts added on other screens show up. On first launch,
        // this follows the fetch already started in onCreate.
        getBrokerAccounts();
    }

}
