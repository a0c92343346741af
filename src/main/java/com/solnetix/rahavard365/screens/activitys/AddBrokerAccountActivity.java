/*
 * Loads the broker list from the trading service into a spinner and sends the chosen broker with
 * the typed username and password. The add button stays disabled until at least one broker has
 * arrived. It is disabled again while a request runs and comes back only on failure. Failures go
 * first to the handler's base onFail, and an error is shown only when that call returns true.
 */
package com.solnetix.rahavard365.screens.activitys;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.utils.ErrHandler;
import com.solnetix.sdk.rahavard365_sdk.models.trading.Broker;
import com.solnetix.sdk.rahavard365_sdk.models.trading.Brokers;
import com.solnetix.sdk.rahavard365_sdk.service.TradingService;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a broker account: pick a broker, enter the broker username and password, and send them.
 * The screen closes on success; its starters reload their lists when they resume.
 */
public class AddBrokerAccountActivity extends AppCompatActivity implements View.OnClickListener {

    private Spinner spBroker;
    private EditText txtUsername;
    private EditText txtPassword;
    private Button btnAdd;
    /**
     * Null until getBrokers completes, and in the same order as the spinner's names, so a spinner
     * position indexes it directly.
     */
    private List<Broker> brokers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Rahavard365.getInstance().setLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_broker_account);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View v = getLayoutInflater().inflate(R.layout.actionbar_main, null);
        ((TextView) v.findViewById(R.id.lbl_title)).setText(R.string.act_add_broker_account_title);
        getSupportActionBar().setCustomView(v);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        spBroker = (Spinner) findViewById(R.id.sp_broker);
        txtUsername = (EditText) findViewById(R.id.txt_broker_username);
        txtPassword = (EditText) findViewById(R.id.txt_broker_password);
        btnAdd = (Button) findViewById(R.id.btn_add_broker_account_send);
        btnAdd.setOnClickListener(this);
        // The button works once the brokers have arrived.
        btnAdd.setEnabled(false);

        Rahavard365.getInstance().rahavardSDK.tradingService.getBrokers(new TradingService.GetBrokers(this) {
            @Override
            public void onComplete(Brokers response) {
                brokers = response.getData();
                List<String> names = new ArrayList<>();
                for (Broker broker : brokers)
                    names.add(broker.getName());
                ArrayAdapter<String> adapter = new ArrayAdapter<>(AddBrokerAccountActivity.this, android.R.layout.simple_spinner_item, names);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spBroker.setAdapter(adapter);
                // An empty list leaves the button disabled, so onClick never indexes an empty
                // brokers list.
                btnAdd.setEnabled(brokers.size() > 0);
            }

            @Override
            public boolean onFail(String code, String message) {
                // The base handler runs first; the message is shown only when it returns true, and
                // false is returned either way.
                if (super.onFail(code, message))
                    ErrHandler.showMessage(AddBrokerAccountActivity.this, code);
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Disabled at once so repeated taps cannot send the account twice; success closes the
        // screen, so only the failure path re-enables it.
        btnAdd.setEnabled(false);
        // Read from the app preferences; if the key is absent, null is passed on as the account
        // id.
        String accountId = Rahavard365.getInstance().getPreferences().getString("account.id", null);
        // This holds because the button is enabled only once brokers is non-empty, and the adapter
        // was built from brokers in the same order; for example, position 0 is the first broker
        // returned.
        String brokerId = brokers.get(spBroker.getSelectedItemPosition()).getId();
        Rahavard365.getInstance().rahavardSDK.tradingService.postBrokerAccounts(accountId, brokerId,
                txtUsername.getText().toString(), txtPassword.getText().toString(), new TradingService.PostBrokerAccounts(this) {
                    @Override
                    public void onComplete() {
                        finish();
                    }

                    @Override
                    public boolean onFail(String code, String message) {
                        // Re-enabled before any error is shown, so the user can correct the fields
                        // and try again.
                        btnAdd.setEnabled(true);
                        if (super.onFail(code, message))
                            ErrHandler.showMessage(AddBrokerAccountActivity.this, code);
                        return false;
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
