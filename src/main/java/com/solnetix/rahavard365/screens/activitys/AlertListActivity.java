/*
 * Shows the alerts of the account stored in preferences in a pull-to-refresh list, and reloads
 * them on a timer while the screen is in the foreground. getAlerts chains the requests. It fetches
 * the account license, to learn how many active alerts are allowed, and the alert list. It then
 * fetches summaries of the assets, companies and indices the alerts point to, and only after that
 * builds each row's text and a Bundle for the edit screen. Row data lives in lists the adapter
 * holds by reference, so each refresh clears and refills them in place. onResume starts the
 * polling timer and onPause cancels it.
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
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.widget.PullRefreshLayout;
import com.google.gson.Gson;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.models.Dual;
import com.solnetix.rahavard365.models.LicenseHelper;
import com.solnetix.rahavard365.screens.adapters.AlertsListAdapter;
import com.solnetix.rahavard365.screens.dialogs.WatchListLimitDialog;
import com.solnetix.rahavard365.utils.Compare;
import com.solnetix.rahavard365.utils.Convertor;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.ErrHandler;
import com.solnetix.sdk.data_sdk.models.exchange.SummaryList;
import com.solnetix.sdk.data_sdk.services.ExchangeService;
import com.solnetix.sdk.rahavard365_sdk.models.Alert.AlertDto;
import com.solnetix.sdk.rahavard365_sdk.models.Alert.AlertsList;
import com.solnetix.sdk.rahavard365_sdk.models.Alert.ConditionDto;
import com.solnetix.sdk.rahavard365_sdk.models.Alert.ConditionTypeParameterDto;
import com.solnetix.sdk.rahavard365_sdk.models.Alert.ParameterDto;
import com.solnetix.sdk.rahavard365_sdk.models.accounts.LicenseList;
import com.solnetix.sdk.rahavard365_sdk.service.AlertService;
import com.solnetix.sdk.rahavard365_sdk.service.LicenseSrevice;
import com.melnykov.fab.FloatingActionButton;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The OnClickListener here serves only the add button. Row clicks and long presses use listeners
 * installed in getAlerts after each successful load.
 */
public class AlertListActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.btn_add_alert)FloatingActionButton btnAdd;
    @BindView(R.id.lv_alert) ListView lvAlert;
    @BindView(R.id.lblHelp) TextView lblHelp;
    @BindView(R.id.loading_layout) RelativeLayout loadingLayout;
    @BindView(R.id.error_layout) RelativeLayout errorLayout;
    @BindView(R.id.lbl_error) TextView lblError;
    @BindView(R.id.swipeRefreshLayout) PullRefreshLayout refreshLayout;

    /**
     * Created on the first non-empty load and reused afterwards. Reset to null when the alert list
     * comes back empty, so the next non-empty load builds a new one.
     */
    private AlertsListAdapter adapter = null;
    /**
     * Count of alerts in the latest list whose state id is neither "3" nor "4". onClick compares
     * it with licenceAlertCount.
     */
    private int alertCount = 0;
    /**
     * Alert limit taken from the account license, set asynchronously by getAlerts. It stays 0
     * until that reply arrives, and while it is 0 the add button does nothing.
     */
    private int licenceAlertCount = 0;
    /**
     * Polling timer. A cancelled Timer cannot be scheduled again, so a new one is created each
     * time polling starts.
     */
    private Timer myTimer;
    /**
     * One Bundle per alert, in sorted alert-list order. List row p opens entry p - 1, because row
     * 0 never maps to an alert.
     */
    private ArrayList<Bundle> bundleList;

    /**
     * When true, starts polling: after 500 ms, and then every getTimerInterval() ms, the timer
     * thread posts getAlerts to the UI thread, because that method updates views. When false,
     * cancels the current timer if there is one.
     */
    public void setUserVisibleHint(boolean isVisible) {
        if (isVisible) {
            myTimer = new Timer();
            myTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    AlertListActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            getAlerts();
                        }
                    });
                }
            }, 500, Rahavard365.getInstance().getTimerInterval());
        }else {
            if (myTimer != null) myTimer.cancel();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_list);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_profile, null);
        TextView title = (TextView) mCustomView.findViewById(R.id.lbl_title);
        title.setText(R.string.tab_alerts);
        mCustomView.findViewById(R.id.btn_edit).setVisibility(View.INVISIBLE);
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAlerts();
            }
        });

        btnAdd.setOnClickListener(this);

        registerForContextMenu(lvAlert);

    }
    /**
     * Once a load starts, holds a single value. It is -1 while no alert in state "3" or "4" has
     * been seen; otherwise it is the sorted-list index of the first such alert. The click handlers
     * read element 0, and the same list is handed to the adapter.
     */
    private List<Integer> disableAlertIndex ;

    /**
     * The lists passed to the adapter. They are cleared and refilled from the inner lists, never
     * replaced, so the adapter keeps seeing current data.
     */
    private List<ConditionDto.Type> conditionTypes;
    private ArrayList<ArrayList> titleAndValue;
    private List<String> alertDateList;

    /**
     * Built fresh for each summary response and then copied into the shown lists. The adapter's
     * lists therefore change only after a whole response has been processed.
     */
    private List<ConditionDto.Type> innerConditionTypes;
    private ArrayList<ArrayList> innerTitleAndValue;
    private ArrayList<Bundle> innerBundleList;
    private List<String> innerAlertDateList;

    /**
     * Runs two independent requests, license and alert list. A non-empty alert list leads to a
     * third request for entity summaries. Only that third reply updates the rows, bundles and
     * click listeners. Every failure path stops the refresh spinner and shows the error layout.
     */
    private void getAlerts() {

        // Null when no account id is saved; it is passed as is to both requests.
        final String accountId = Rahavard365.getInstance().getPreferences().getString("account.id", null);

        // This reply only updates licenceAlertCount. A failure is ignored, leaving the previous
        // limit in place.
        Rahavard365.getInstance().rahavardSDK.licenseSrevice.getAccountLicense(accountId, new LicenseSrevice.AccountLicenseHandler() {
            @Override
            public void onComplete(LicenseList result) {
                licenceAlertCount = LicenseHelper.getCountAlert(result);
            }

            @Override
            public void onFail(String errorMessage, String errorCode) {

            }
        });

        // The code below reads each alert's condition, its type and that type's parameters, so the
        // reply must carry those nested objects.
        Rahavard365.getInstance().rahavardSDK.alertService.getAlertsList(accountId, "condition.type.parameters", new AlertService.AlertsResponseHandler() {
            @Override
            public void onComplete(AlertsList result) {


                final List<AlertDto> alertList = result.getData();
                // Sort by creation time, newest first
                Collections.sort(alertList, new Comparator<AlertDto>() {
                    public int compare(AlertDto o1, AlertDto o2) {
                        return o2.getCreation_date_time().compareTo(o1.getCreation_date_time());
                    }
                });
                // Sort by state id
                Collections.sort(alertList, new Comparator<AlertDto>() {
                    public int compare(AlertDto o1, AlertDto o2) {
                        return String.valueOf(o1.getState().getId()).compareTo(String.valueOf(o2.getState().getId()));
                    }
                });
                // Recounted from zero on every load, so alerts removed since the last load no
                // longer count toward the limit.
                alertCount = 0;

                if (adapter != null) adapter.notifyDataSetChanged();


                ArrayList<String> ids = new ArrayList<>();
                ArrayList<String> types = new ArrayList<>();

                if (disableAlertIndex == null) {
                    disableAlertIndex = new ArrayList<>();
                } else {
                    disableAlertIndex.clear();
                }

                // -1 marks that no disabled alert has been found yet. The check below replaces it
                // only once, so the first state "3" or "4" index in sorted order is kept.
                disableAlertIndex.add(-1);

                if (alertList.size() > 0) {
                    for (int i = 0; i < alertList.size(); i++) {
                        AlertDto alert = alertList.get(i);

                        // States "3" and "4" mark an alert as disabled for indexing and clicks.
                        // Every other state counts as active toward the license limit.
                        if (alert.getState().getId().equals("3") || alert.getState().getId().equals("4")) {
                            if (disableAlertIndex.get(0) == -1) {
                                disableAlertIndex.clear();
                                disableAlertIndex.add(i);
                            }
                        } else {
                            alertCount++;
                        }

                        // Matches each parameter the condition type declares with the alert's
                        // parameter of equal index. Only asset, company and index references add
                        // entries, to the parallel lists ids and types; other value types are
                        // skipped here.
                        for (ConditionTypeParameterDto conditionTypeParameter : alert.getCondition().getType().getParameters()) {


                            for (ParameterDto parameter : alert.getCondition().getParameters()) {
                                if (Compare.compare(parameter.getIndex(), conditionTypeParameter.getIndex()) == 0) {
                                    switch (conditionTypeParameter.getValue_type()) {
                                        case "asset_id":
                                            ids.add(String.valueOf(parameter.getValue()));
                                            types.add("exchange.asset");
                                            break;
                                        case "company_id":
                                            ids.add(String.valueOf(parameter.getValue()));
                                            types.add("stock.company");
                                            break;
                                        case "index_id":
                                            ids.add(String.valueOf(parameter.getValue()));
                                            types.add("exchange.index");
                                            break;
                                    }
                                }
                            }
                        }
                    }

                    // ids and types stay the same length and pair up by position. One summary
                    // request covers every entity referenced by any alert.
                    String entitiesReges = Convertor.getEntitiesRegex(ids, types);


                    Rahavard365.getInstance().dataSDK.exchangeService.getSummary(entitiesReges, null, "info", null, 0, new ExchangeService.SummaryResponseHandler() {
                        @Override
                        public void onComplete(SummaryList result) {

                            // Rows are built only from this reply, so a failure here leaves the
                            // previously shown rows untouched.
                            innerConditionTypes = new ArrayList<>();
                            innerTitleAndValue = new ArrayList<>();
                            innerBundleList = new ArrayList<>();
                            innerAlertDateList = new ArrayList<>();


                            // Walks alertList in sorted order, so index i of every inner list
                            // describes the same alert, and the click handlers rely on that.
                            for (AlertDto alert : alertList) {

                                innerAlertDateList.add(alert.getCreation_date_time());

                                ArrayList<Dual> titleParam = new ArrayList<>();

                                innerConditionTypes.add(alert.getCondition().getType());

                                final Bundle bundle = new Bundle();
                                // forUpdate and alert_id mark the Bundle for editing an existing
                                // alert. The condition type is sent as JSON text because Bundle
                                // cannot hold the object itself.
                                bundle.putBoolean("forUpdate", true);
                                bundle.putString("alert_id", alert.getId());
                                bundle.putString("condition", new Gson().toJson(alert.getCondition().getType()));

                                for (ConditionTypeParameterDto conditionTypeParameter : alert.getCondition().getType().getParameters()) {

                                    for (ParameterDto parameter : alert.getCondition().getParameters()) {

                                        if (Compare.compare(parameter.getIndex(), conditionTypeParameter.getIndex()) == 0) {
                                            switch (conditionTypeParameter.getValue_type()) {
                                                case "asset_id":
                                                    for (SummaryList.Summary summary : result.getResult()) {
                                                        // A summary matches only if both id and entity type
                                                        // agree, so equal ids of different kinds do not
                                                        // cross. The trade symbol is preferred, with the
                                                        // title used when it is null.
                                                        if (summary.getEntity().getId().equals(parameter.getValue()) && summary.getEntity().getMeta().getType().equals("exchange.asset")) {
                                                            String symbol ;
                                                            if(summary.getInfo().getTrade_symbol() != null){
                                                                symbol = summary.getInfo().getTrade_symbol();
                                                            }else {
                                                                symbol = summary.getInfo().getTitle();
                                                            }
                                                            // Inserting at index 0 puts the entity name first in
                                                            // the row, ahead of numeric parameters, which are
                                                            // appended.
                                                            titleParam.add(0,new Dual(conditionTypeParameter.getTitle(), symbol ));

                                                            bundle.putString("entity_id", summary.getEntity().getId());

                                                            // entity_id, asset_id and index_id all receive the
                                                            // same id, whatever kind of entity matched.
                                                            bundle.putString("asset_id", summary.getEntity().getId());
                                                            bundle.putString("index_id", summary.getEntity().getId());
                                                            bundle.putString("name",symbol);
                                                        }
                                                    }
                                                    break;
                                                case "company_id":
                                                    for (SummaryList.Summary summary : result.getResult()) {
                                                        if (summary.getEntity().getId().equals(parameter.getValue()) && summary.getEntity().getMeta().getType().equals("stock.company")) {
                                                            String symbol ;
                                                            if(summary.getInfo().getTrade_symbol() != null){
                                                                symbol = summary.getInfo().getTrade_symbol();
                                                            }else {
                                                                symbol = summary.getInfo().getTitle();
                                                            }
                                                            titleParam.add(0,new Dual(conditionTypeParameter.getTitle(), symbol ));

                                                            bundle.putString("entity_id", summary.getEntity().getId());

                                                            bundle.putString("asset_id", summary.getEntity().getId());
                                                            bundle.putString("index_id", summary.getEntity().getId());
                                                            bundle.putString("name",symbol);
                                                        }

                                                    }
                                                    break;
                                                case "percentage":
                                                    // The row gets the CurrencyUtils-formatted value.
                                                    // The Bundle gets toPlainString, which writes text
                                                    // in exponent form such as "1.0E7" out as
                                                    // "10000000".
                                                    titleParam.add(new Dual(conditionTypeParameter.getTitle(), CurrencyUtils.format(new BigDecimal(parameter.getValue().toString()))));

                                                    bundle.putString("percentage", new BigDecimal(parameter.getValue().toString()).toPlainString());

                                                    break;
                                                case "index_id":


                                                    for (SummaryList.Summary summary : result.getResult()) {
                                                        if (summary.getEntity().getId().equals(parameter.getValue()) && summary.getEntity().getMeta().getType().equals("exchange.index")) {
                                                            String symbol ;
                                                            if(summary.getInfo().getTrade_symbol() != null){
                                                                symbol = summary.getInfo().getTrade_symbol();
                                                            }else {
                                                                symbol = summary.getInfo().getTitle();
                                                            }
                                                            titleParam.add(0,new Dual(conditionTypeParameter.getTitle(), symbol ));

                                                            bundle.putString("entity_id", summary.getEntity().getId());

                                                            bundle.putString("asset_id", summary.getEntity().getId());
                                                            bundle.putString("index_id", summary.getEntity().getId());
                                                            bundle.putString("name",symbol);
                                                        }

                                                    }
                                                    break;
                                                case "index_value":

                                                    titleParam.add(new Dual(conditionTypeParameter.getTitle(), CurrencyUtils.format(new BigDecimal(parameter.getValue().toString()))));

                                                    bundle.putString("index_value", new BigDecimal(parameter.getValue().toString()).toPlainString());

                                                    break;
                                                case "currency":

                                                    titleParam.add(new Dual(conditionTypeParameter.getTitle(), CurrencyUtils.format(new BigDecimal(parameter.getValue().toString()))));

                                                    bundle.putString("currency", new BigDecimal(parameter.getValue().toString()).toPlainString());

                                                    break;
                                                case "date_range":

                                                    titleParam.add(new Dual(conditionTypeParameter.getTitle(), CurrencyUtils.format(new BigDecimal(parameter.getValue().toString()))));

                                                    bundle.putString("date_range", new BigDecimal(parameter.getValue().toString()).toPlainString());

                                                    break;
                                                case "volume":

                                                    // Parsing as double and casting to long drops any
                                                    // fraction: "1234.9" shows and is stored as 1234.
                                                    titleParam.add(new Dual(conditionTypeParameter.getTitle(), CurrencyUtils.format(new BigDecimal((long) Double.parseDouble(parameter.getValue().toString())))));


                                                    bundle.putString("volume", "" + (long) Double.parseDouble(new BigDecimal(parameter.getValue().toString()).toPlainString()));

                                                    break;

                                            }
                                        }
                                    }
                                }

                                // Exactly one Bundle and one title list are added per alert, even
                                // when no parameter matched, which keeps the inner lists aligned.
                                innerBundleList.add(bundle);
                                innerTitleAndValue.add(titleParam);
                            }
                            // Filled in place rather than replaced, because the adapter and the
                            // click listeners read these same list objects.
                            if (bundleList == null) {
                                bundleList = new ArrayList<>(innerBundleList);
                            } else {
                                bundleList.clear();
                                bundleList.addAll(innerBundleList);
                            }

                            if (conditionTypes == null) {
                                conditionTypes = new ArrayList<>(innerConditionTypes);
                            } else {
                                conditionTypes.clear();
                                conditionTypes.addAll(innerConditionTypes);
                            }

                            if (titleAndValue == null) {
                                titleAndValue = new ArrayList<>(innerTitleAndValue);
                            } else {
                                titleAndValue.clear();
                                titleAndValue.addAll(innerTitleAndValue);
                            }

                            if (alertDateList == null) {
                                alertDateList = new ArrayList<>(innerAlertDateList);
                            } else {
                                alertDateList.clear();
                                alertDateList.addAll(innerAlertDateList);
                            }

                            // The adapter is built once with references to the shown lists. Later
                            // loads only notify it after the lists are refilled.
                            if (adapter == null) {
                                adapter = new AlertsListAdapter(AlertListActivity.this, alertDateList, conditionTypes, titleAndValue, disableAlertIndex);
                                lvAlert.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }

                            // Reinstalled on every load. The long-press listener captures this
                            // load's alertList, so deletes use the latest ids.
                            lvAlert.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                                    // Ignore position 0 and rows past the first disabled alert
                                    if ((disableAlertIndex.get(0) != -1 && position > disableAlertIndex.get(0)) || position == 0)
                                        return;

                                    // Example with disableAlertIndex [2]: rows 1 and 2 pass the
                                    // check and open bundleList entries 0 and 1. Row 3, which maps
                                    // to the first disabled alert at entry 2, is ignored.
                                    Intent intent = new Intent(AlertListActivity.this, AddAlertActivity.class);
                                    intent.putExtras(bundleList.get(position - 1));
                                    startActivity(intent);
                                }
                            });
                            lvAlert.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                                @Override
                                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {


                                    // Same row rule as the click handler. Returning false leaves
                                    // the press unconsumed.
                                    if ((disableAlertIndex.get(0) != -1 && position > disableAlertIndex.get(0)) || position == 0)
                                        return false;


                                    // alertList and bundleList share order, so position - 1 picks
                                    // the alert shown in this row.
                                    final String thisId = alertList.get(position - 1).getId();

                                    final AlertDialog.Builder builder = new AlertDialog.Builder(AlertListActivity.this);
                                    builder.setItems(new CharSequence[]{getString(R.string.delete_alert)}, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            // On success the list reloads so the deleted alert
                                            // disappears. On failure a toast shows the message
                                            // ErrHandler maps from the code.
                                            Rahavard365.getInstance().rahavardSDK.alertService.deleteAlert(Rahavard365.getInstance().getPreferences().getString("account.id", "null"), thisId, new AlertService.DeleteAlertResponseHndler() {
                                                @Override
                                                public void onComplete() {
                                                    getAlerts();
                                                }

                                                @Override
                                                public void onFail(String code, String message) {
                                                    Toast.makeText(AlertListActivity.this, ErrHandler.getMessage(AlertListActivity.this, code), Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    });

                                    AlertDialog alert = builder.create();
                                    // Window features must be requested before the dialog is
                                    // shown, so this call comes before show.
                                    alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    alert.show();
                                    return true;
                                }
                            });

                            // Clears every busy and error indicator only after the rows and
                            // listeners are in place.
                            refreshLayout.setRefreshing(false);
                            errorLayout.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.GONE);

                            lvAlert.setItemsCanFocus(true);

                        }

                        @Override
                        public void onFail(String code, String message) {
                            refreshLayout.setRefreshing(false);
                            loadingLayout.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                            lblError.setText(ErrHandler.getMessage(AlertListActivity.this, code));
                        }


                    });


                    // Hidden as soon as alerts exist, before their summaries arrive.
                    lblHelp.setVisibility(View.GONE);
                } else {
                    // Detaches the adapter so no stale rows remain. With adapter null, the next
                    // non-empty load builds a new adapter.
                    adapter = null;
                    lvAlert.setAdapter(adapter);
                    lblHelp.setVisibility(View.VISIBLE);

                    refreshLayout.setRefreshing(false);
                    errorLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                }
            }


            @Override
            public void onFail(String code, String message) {
                refreshLayout.setRefreshing(false);
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                lblError.setText(ErrHandler.getMessage(AlertListActivity.this, code));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add_alert) {



            // Until the license reply arrives, or when the license allows no alerts, the button
            // does nothing.
            if (licenceAlertCount == 0)return;
            // Example: with a limit of 5 and 5 active alerts, the limit dialog opens instead of
            // the add screen. The extra tells that dialog it was opened from adding a condition.
            if (alertCount >= licenceAlertCount) {
                Intent intent = new Intent(AlertListActivity.this, WatchListLimitDialog.class);
                intent.putExtra("fromAddCondition", true);
                startActivity(intent);
            } else {
                startActivity(new Intent(AlertListActivity.this, AddAlertActivity.class));
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume starts a new timer, whose first tick after 500 ms also performs the initial
        // load.
        setUserVisibleHint(true);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops polling while the screen is not in the foreground; onResume creates a fresh timer.
        if (myTimer != null) {
            myTimer.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen. The item is still passed to the superclass, and its
        // result is returned.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
