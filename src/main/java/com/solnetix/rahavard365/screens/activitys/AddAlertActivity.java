/*
 * Lets the user pick a condition type from a spinner, then hands the editing of its parameters to
 * a fresh fragment. In update mode the single type comes from the intent as JSON and the spinner
 * is locked on it. Otherwise the types are fetched from the alert service and the user chooses.
 * Every selection goes through showCondition, which clears the old parameter rows, swaps the
 * tagged fragment and points the save button at it.
 */
package com.solnetix.rahavard365.screens.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.screens.adapters.AddAlertAdapter;
import com.solnetix.rahavard365.screens.fragments.AddConditionFragment;
import com.solnetix.rahavard365.utils.ErrHandler;
import com.solnetix.sdk.rahavard365_sdk.models.Alert.ConditionTypeDto;
import com.solnetix.sdk.rahavard365_sdk.models.Alert.ConditionTypeDtoList;
import com.solnetix.sdk.rahavard365_sdk.service.AlertService;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates or edits an alert. Table row 0 picks the condition type; AddConditionFragment adds one
 * row per parameter below it and handles the save button. The extras (forUpdate, alert_id,
 * condition and values from AlertListActivity; fromEntity, asset_id, entity_id, name, type from
 * AssetActivity) are passed on to the fragment as its arguments.
 */
public class AddAlertActivity extends AppCompatActivity {

    private TableLayout tbl;
    private Button btnSave;
    /**
     * Holds the types in spinner order without the blank entry, so spinner position p maps to
     * index p - 1; picking position 2 shows conditionTypes.get(1).
     */
    private List<ConditionTypeDto> conditionTypes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Rahavard365.getInstance().setLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_alert);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View v = getLayoutInflater().inflate(R.layout.actionbar_main, null);
        ((TextView) v.findViewById(R.id.lbl_title)).setText(R.string.act_add_alert_title);
        getSupportActionBar().setCustomView(v);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tbl = (TableLayout) findViewById(R.id.tbl_alert);
        btnSave = (Button) findViewById(R.id.btn_save);
        final Spinner spConditionType = (Spinner) findViewById(R.id.sp_condition_type);
        // The listener is set before either adapter, so the programmatic setSelection(1) in update
        // mode reaches showCondition just as a user's pick would.
        spConditionType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the adapter's blank entry.
                if (position > 0)
                    showCondition(conditionTypes.get(position - 1));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        if (getIntent().getBooleanExtra("forUpdate", false)) {
            // An edited alert keeps its condition type.
            conditionTypes.add(new Gson().fromJson(getIntent().getStringExtra("condition"), ConditionTypeDto.class));
            spConditionType.setAdapter(new AddAlertAdapter(this, conditionTypes));
            spConditionType.setSelection(1);
            // Locked so the type cannot change; the return that follows skips the network fetch.
            spConditionType.setEnabled(false);
            return;
        }
        Rahavard365.getInstance().rahavardSDK.alertService.getConditionTypeDtoList("parameters", new AlertService.ConditionTypesResponseHandler() {
            @Override
            public void onComplete(ConditionTypeDtoList response) {
                // The list is filled before the adapter is built on it, so the spinner shows every
                // fetched type at once.
                conditionTypes.addAll(response.getData());
                spConditionType.setAdapter(new AddAlertAdapter(AddAlertActivity.this, conditionTypes));
            }

            @Override
            public void onFail(String code, String message) {
                AddAlertActivity.this.onFail(code, message);
            }
        });
    }

    /**
     * Replaces the parameter rows and the fragment with ones for the given condition type.
     */
    private void showCondition(ConditionTypeDto type) {
        // Keeps row 0, the type picker, and drops every parameter row; with only row 0 present the
        // count is zero and nothing is removed.
        tbl.removeViews(1, tbl.getChildCount() - 1);
        // Works on a copy of the extras, so adding "condition" leaves the intent untouched; in
        // update mode it replaces the incoming JSON with a re-serialized form of the same type.
        Bundle arguments = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        arguments.putString("condition", new Gson().toJson(type));
        AddConditionFragment fragment = new AddConditionFragment();
        fragment.setArguments(arguments);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The old fragment is removed and the new one added in a single transaction under the same
        // tag, so at most one condition fragment is attached; it is added without a container
        // view.
        Fragment old = fragmentManager.findFragmentByTag("condition");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (old != null)
            transaction.remove(old);
        transaction.add(fragment, "condition").commit();
        // Rebound on every selection so that save always goes to the newest fragment; until a type
        // is picked, nothing here sets a listener on the button.
        btnSave.setOnClickListener(fragment);
    }

    public void addViewToTable(TableRow row) {
        tbl.addView(row);
    }

    public TableLayout getTbl() {
        return tbl;
    }

    /**
     * Only the code reaches ErrHandler; the message is dropped.
     */
    public void onFail(String code, String message) {
        ErrHandler.showMessage(this, code);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
