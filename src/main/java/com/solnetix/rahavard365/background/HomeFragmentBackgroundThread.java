/*
 * Fetches the exchange home-screen summary on a background task and turns it into two lists for
 * the caller: one chart object for each of four market indexes, and a flat run of header and item
 * bundles for eight ranked sections. startReceive issues one getSummary request. Its completion
 * handler fills the shared fields summaries, homeChartBundleList and homeAdapterBundleList by
 * calling generateChartDataSet and then generateDataset, and its failure handler stores the error
 * code and message. onPostExecute then passes either the two lists to resultOk or the error to
 * resultFail, but only while the fragment is still added. The two result lists are the same
 * instances on every refresh, and each refresh clears and refills them in place.
 */
package com.solnetix.rahavard365.background;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.models.Dual;
import com.solnetix.rahavard365.utils.ConvertDate;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.DataSetter;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.rahavard365.utils.ProgressPercentUtils;
import com.solnetix.sdk.data_sdk.models.exchange.SummaryList;
import com.solnetix.sdk.data_sdk.models.exchange.TickItems;
import com.solnetix.sdk.data_sdk.models.exchange.TopItems;
import com.solnetix.sdk.data_sdk.models.exchange.TradeD;
import com.solnetix.sdk.data_sdk.models.exchange.ValueD;
import com.solnetix.sdk.data_sdk.services.ExchangeService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Subclasses supply resultOk and resultFail. One instance keeps its lists and error fields across
 * calls to startReceive, so a later refresh overwrites what an earlier one left.
 */
public abstract class HomeFragmentBackgroundThread {
    /**
     * Used for resource lookups (colors and section titles) while building charts and rows, and
     * kept for the object's lifetime.
     */
    private Context context;
    /**
     * Flat rows for the home list, one Bundle per header or item entry, handed to resultOk by
     * reference.
     */
    private List<Bundle> homeAdapterBundleList = new ArrayList<>();
    /**
     * After each successful refresh this holds exactly four entries, in the order of index ids 1,
     * 60, 57 and 5.
     */
    private List<ChartObject> homeChartBundleList = new ArrayList<>();
    /**
     * Raw results of the last successful response; null until the first onComplete runs.
     */
    private List<SummaryList.Summary> summaries = null;
    /**
     * Working copy of summaries that generateDataset reorders into the eight section slots.
     */
    private List<SummaryList.Summary> summaryList = new ArrayList<>();
    // start index and row count of the top volumes section
    private Dual topVolumesD;
    /**
     * Written only by onFail and read by onPostExecute; onComplete does not reset them, so they
     * keep the last failure's values after a later success.
     */
    private String errorCode, errorMessage;


    public HomeFragmentBackgroundThread(Context context) {
        this.context = context;
    }

    /**
     * Called from onPostExecute with the shared row and chart lists when no failure was recorded
     * and the fragment is still added.
     */
    public abstract void resultOk(List<Bundle> homeRows, List<ChartObject> indexCharts);

    /**
     * Called instead of resultOk when onFail ran; the message is passed first and the code second,
     * matching this signature.
     */
    public abstract void resultFail(String errorMessage, String errorCode);

    /**
     * Each call builds and executes a new task. Inside it, the task's own fragment field is set
     * from params[0] and shadows this method's parameter, so onPostExecute checks the fragment the
     * task received.
     */
    public void startReceive(Fragment fragment) {
        BackgroundThread<Fragment, Void, Void> loadTask = new BackgroundThread<Fragment, Void, Void>() {
            private Fragment fragment;
            // Set to false by onComplete and to true by onFail. If neither runs, it stays false
            // and onPostExecute reports success with whatever the lists already hold from an
            // earlier refresh, or empty lists on the first run.
            boolean haveError = false;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Void doInBackground(Fragment... params) {
                this.fragment = params[0];
                // A fragment that is no longer attached gets no request at all. onPostExecute
                // checks again because the fragment can detach while the task runs.
                if (fragment.isAdded()) {
                    // Requests the exchange plus indexes 1, 60, 57 and 5 with the listed summary
                    // types. The index ids listed here are the ones generateChartDataSet picks out
                    // by its case labels.
                    Rahavard365.getInstance().dataSDK.exchangeService.getSummary("exchange.exchange:1,exchange.index:1;60;57;5",
                            "entity",
                            "top_values_d,top_volumes_d,top_bid_volumes_d,top_ask_volumes_d,value_d,values_tick_d,*.trade_d,top_company_exit_volumes_d,top_company_enter_volumes_d,top_positive_instrument_effect_d,top_negative_instrument_effect_d",
                            "*.trade_d,*.info",
                            0,
                            true,
                            new ExchangeService.SummaryResponseHandler() {
                                @Override
                                public void onComplete(SummaryList summaryList) {
                                    // summaries is created on first use and cleared on later
                                    // responses, so it reflects only the latest response.
                                    if (summaries == null)
                                        summaries = new ArrayList<>();
                                    summaries.clear();
                                    summaries.addAll(summaryList.getResult());


                                    // Only summaries whose entity type is exchange.index reach the
                                    // chart builder; generateDataset reads the full list through
                                    // summaries.
                                    List<SummaryList.Summary> summariesChart = new ArrayList<>();
                                    for (SummaryList.Summary summary : summaryList.getResult()) {
                                        if (summary.getEntity().getMeta().getType().equals("exchange.index")) {
                                            summariesChart.add(summary);
                                        }
                                    }
                                    // Charts are built before rows. generateDataset depends on
                                    // summaries having been refilled just above.
                                    generateChartDataSet(summariesChart);
                                    generateDataset();
                                    haveError = false;
                                }

                                @Override
                                public void onFail(String errorCode, String errorMessage) {
                                    haveError = true;
                                    // Qualified with the outer class because the handler's
                                    // parameters share the outer fields' names.
                                    HomeFragmentBackgroundThread.this.errorCode = errorCode;
                                    HomeFragmentBackgroundThread.this.errorMessage = errorMessage;
                                }
                            });
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // If the fragment detached during the request, neither callback runs and the
                // result is dropped without notice.
                if (fragment.isAdded())
                    if (!haveError) {

                        resultOk(homeAdapterBundleList, homeChartBundleList);
                    } else {

                        resultFail(errorMessage, errorCode);
                    }
                super.onPostExecute(aVoid);
            }
        };

        loadTask.execute(fragment);
    }

    /**
     * Fills one ChartObject per index entity id from the index summaries and puts the four in
     * homeChartBundleList in place of the previous refresh's.
     */
    private void generateChartDataSet(List<SummaryList.Summary> summariesChart) {
        // Clearing first keeps the list at four entries per refresh instead of letting it grow
        // across refreshes.
        homeChartBundleList.clear();
        // One object per tracked index. The response can carry both a value_d and a values_tick_d
        // summary for the same id, and both write into the same object.
        ChartObject object1 = new ChartObject();
        ChartObject object2 = new ChartObject();
        ChartObject object3 = new ChartObject();
        ChartObject object4 = new ChartObject();
        for (int i = 0; i < summariesChart.size(); i++) {
            final SummaryList.Summary summary = summariesChart.get(i);
            // Entity ids other than 1, 60, 57 and 5 match no case and are ignored. An id with no
            // summaries leaves its object with null text fields, null ticks and color 0, yet it is
            // still added to the list.
            switch (summary.getEntity().getId()) {
                case "1":
                    object1.setChartId("1");
                    // value_d fills the header text and color; a values_tick_d summary for the
                    // same id is handled by the block further down.
                    if (summary.getType().equals("value_d")) {
                        ValueD value_d = summary.getValueD();
                        final String end_date_time = value_d.getEnd_date_time();
                        object1.setIndexTitle(summary.getEntity().getShort_name());
                        DateTime dateTimeNow = new DateTime();

                        // end_date_time is split into Persian year, month and day, converted to a
                        // Gregorian date and compared with today's local date. On a match the
                        // header shows the time with seconds; otherwise it shows the date.
                        if (dateTimeNow.toLocalDate().compareTo(new ConvertDate(Integer.parseInt(DateFormat.toPersainDate(end_date_time).get(DateType.Year)),
                                Integer.parseInt(DateFormat.toPersainDate(end_date_time).get(DateType.Month)),
                                Integer.parseInt(DateFormat.toPersainDate(end_date_time).get(DateType.Day))).toGregorianDate().toLocalDate()) == 0) {
                            object1.setHeaderTime(DateFormat.toPersainDate(end_date_time).get(DateType.TimeWithSecond));
                        } else {
                            object1.setHeaderTime(DateFormat.toPersainDate(end_date_time).get(DateType.DateWithout13));
                        }
                        object1.setCloseValue(CurrencyUtils.indexFormat(value_d.getClose_value()));
                        object1.setCloseValueChange(CurrencyUtils.toFarsi(String.valueOf(value_d.getClose_value_change())));
                        object1.setCloseValueChangePercent(CurrencyUtils.percentFormat(value_d.getClose_value_change_percent()));
                        // Green when the change is above zero, red when it is below, and green
                        // again at exactly zero.
                        object1.setChartColor(value_d.getClose_value_change().compareTo(BigDecimal.ZERO) == 1
                                ? context.getResources().getColor(R.color.green) : value_d.getClose_value_change().compareTo(
                                BigDecimal.ZERO) == -1 ? context.getResources().getColor(R.color.red) : context.getResources().getColor(R.color.green));
                    }

                    // Each tick becomes a pair of a time label and a close-value string. The close
                    // value passes through float, so a BigDecimal such as 1234567.89 is stored as
                    // "1234567.9".
                    List<DualString> tickItemsChart = new ArrayList<>();
                    if (summary.getType().equals("values_tick_d")) {
                        for (int t = 0; t < summary.getValueTickD().getTickItemsList().size(); t++) {
                            TickItems tickItems = summary.getValueTickD().getTickItemsList().get(t);
                            DualString dualString = new DualString();
                            dualString.setFirst(DateFormat.toPersainDate(tickItems.getDate_time()).get(DateType.Time));
                            dualString.setSecond((tickItems.getClose_value().floatValue()) + "");
                            tickItemsChart.add(dualString);
                        }
                        object1.setTickItems(tickItemsChart);
                    }
                    break;
                // Same steps as case 1, writing into object2.
                case "60":
                    object2.setChartId("60");
                    if (summary.getType().equals("value_d")) {
                        ValueD value_d = summary.getValueD();
                        final String end_date_time = value_d.getEnd_date_time();
                        object2.setIndexTitle(summary.getEntity().getShort_name());

                        DateTime dateTimeNow = new DateTime();
                        if (dateTimeNow.toLocalDate().compareTo(new ConvertDate(Integer.parseInt(DateFormat.toPersainDate(end_date_time).get(DateType.Year)),
                                Integer.parseInt(DateFormat.toPersainDate(end_date_time).get(DateType.Month)),
                                Integer.parseInt(DateFormat.toPersainDate(end_date_time).get(DateType.Day))).toGregorianDate().toLocalDate()) == 0) {
                            object2.setHeaderTime(DateFormat.toPersainDate(end_date_time).get(DateType.TimeWithSecond));
                        } else {
                            object2.setHeaderTime(DateFormat.toPersainDate(end_date_time).get(DateType.DateWithout13));
                        }
                        object2.setCloseValue(CurrencyUtils.indexFormat(value_d.getClose_value()));
                        object2.setCloseValueChange(CurrencyUtils.toFarsi(String.valueOf(value_d.getClose_value_change())));
                        object2.setCloseValueChangePercent(CurrencyUtils.percentFormat(value_d.getClose_value_change_percent()));
                        object2.setChartColor(value_d.getClose_value_change().compareTo(BigDecimal.ZERO) == 1 ? context.getResources().getColor
                                (R.color.green) : value_d.getClose_value_change().compareTo(BigDecimal.ZERO) == -1 ? context.getResources().getColor(R.color.red)
                                : context.getResources().getColor(R.color.green));

                    }
                    List<DualString> tickItemsChart2 = new ArrayList<>();
                    if (summary.getType().equals("values_tick_d")) {
                        for (int t = 0; t < summary.getValueTickD().getTickItemsList().size(); t++) {
                            TickItems tickItems = summary.getValueTickD().getTickItemsList().get(t);
                            DualString dualString = new DualString();
                            dualString.setFirst(DateFormat.toPersainDate(tickItems.getDate_time()).get(DateType.Time));
                            dualString.setSecond((tickItems.getClose_value().floatValue()) + "");
                            tickItemsChart2.add(dualString);
                        }
                        object2.setTickItems(tickItemsChart2);
                    }
                    break;
                // Same steps as case 1, writing into object3.
                case "57":
                    object3.setChartId("57");
                    if (summary.getType().equals("value_d")) {
                        ValueD value_d = summary.getValueD();
                        final String end_date_time = value_d.getEnd_date_time();
                        object3.setIndexTitle(summary.getEntity().getShort_name());

                        DateTime dateTimeNow = new DateTime();
                        if (dateTimeNow.toLocalDate().compareTo(new ConvertDate(Integer.parseInt(DateFormat.toPersainDate(end_date_time).get(DateType.Year)),
                                Integer.parseInt(DateFormat.toPersainDate(end_date_time).get(DateType.Month)),
                                Integer.parseInt(DateFormat.toPersainDate(end_date_time).get(DateType.Day))).toGregorianDate().toLocalDate()) == 0) {
                            object3.setHeaderTime(DateFormat.toPersainDate(end_date_time).get(DateType.TimeWithSecond));
                        } else {
                            object3.setHeaderTime(DateFormat.toPersainDate(end_date_time).get(DateType.DateWithout13));
                        }
                        // Here the color is set before the value fields. The order has no effect
                        // because each setter writes a separate field.
                        object3.setChartColor(value_d.getClose_value_change().compareTo(BigDecimal.ZERO) == 1 ? context.getResources().getColor(R.color.green) : value_d.getClose_value_change().compareTo(BigDecimal.ZERO) == -1 ? context.getResources().getColor(R.color.red) : context.getResources().getColor(R.color.green));
                        object3.setCloseValue(CurrencyUtils.indexFormat(value_d.getClose_value()));
                        object3.setCloseValueChange(CurrencyUtils.toFarsi(String.valueOf(value_d.getClose_value_change())));

                        object3.setCloseValueChangePercent(CurrencyUtils.percentFormat(value_d.getClose_value_change_percent()));
                    }
                    List<DualString> tickItemsChart3 = new ArrayList<>();
                    if (summary.getType().equals("values_tick_d")) {
                        for (int t = 0; t < summary.getValueTickD().getTickItemsList().size(); t++) {
                            TickItems tickItems = summary.getValueTickD().getTickItemsList().get(t);
                            DualString dualString = new DualString();
                            dualString.setFirst(DateFormat.toPersainDate(tickItems.getDate_time()).get(DateType.Time));
                            dualString.setSecond((tickItems.getClose_value().floatValue()) + "");
                            tickItemsChart3.add(dualString);
                        }
                        object3.setTickItems(tickItemsChart3);
                    }
                    break;
                // Same steps as case 1, writing into object4.
                case "5":
                    object4.setChartId("5");
                    if (summary.getType().equals("value_d")) {
                        ValueD value_d = summary.getValueD();
                        final String end_date_time = value_d.getEnd_date_time();
                        object4.setIndexTitle(summary.getEntity().getShort_name());
                        DateTime dateTimeNow = new DateTime();


                        if (dateTimeNow.toLocalDate().compareTo(new ConvertDate(Integer.parseInt(DateFormat.toPersainDate(end_date_time).get(DateType.Year)),
                                Integer.parseInt(DateFormat.toPersainDate(end_date_time).get(DateType.Month)),
                                Integer.parseInt(DateFormat.toPersainDate(end_date_time).get(DateType.Day))).toGregorianDate().toLocalDate()) == 0) {
                            object4.setHeaderTime(DateFormat.toPersainDate(end_date_time).get(DateType.TimeWithSecond));
                        } else {
                            object4.setHeaderTime(DateFormat.toPersainDate(end_date_time).get(DateType.DateWithout13));
                        }
                        object4.setCloseValue(CurrencyUtils.indexFormat(value_d.getClose_value()));
                        object4.setCloseValueChange(CurrencyUtils.toFarsi(String.valueOf(value_d.getClose_value_change())));
                        object4.setCloseValueChangePercent(CurrencyUtils.percentFormat(value_d.getClose_value_change_percent()));
                        object4.setChartColor(value_d.getClose_value_change().compareTo(BigDecimal.ZERO) == 1 ? context.getResources().getColor(R.color.green) : value_d.getClose_value_change().compareTo(BigDecimal.ZERO) == -1 ? context.getResources().getColor(R.color.red) : context.getResources().getColor(R.color.green));


                    }
                    List<DualString> tickItemsChart4 = new ArrayList<>();
                    if (summary.getType().equals("values_tick_d")) {
                        for (int t = 0; t < summary.getValueTickD().getTickItemsList().size(); t++) {
                            TickItems tickItems = summary.getValueTickD().getTickItemsList().get(t);
                            DualString dualString = new DualString();
                            dualString.setFirst(DateFormat.toPersainDate(tickItems.getDate_time()).get(DateType.Time));
                            dualString.setSecond((tickItems.getClose_value().floatValue()) + "");
                            tickItemsChart4.add(dualString);
                        }
                        object4.setTickItems(tickItemsChart4);
                    }

                    break;
            }

        }
        // The list order comes from the objects, not from the order of the response, so position 0
        // is always index 1, then 60, 57 and 5.
        homeChartBundleList.add(object1);
        homeChartBundleList.add(object2);
        homeChartBundleList.add(object3);
        homeChartBundleList.add(object4);

    }

    /**
     * Builds the home rows from summaries. It places the eight ranked sections in a fixed order,
     * flattens each one into a header entry followed by its items, and then converts every entry
     * into a Bundle. Three parallel structures keep the rows aligned: addItemsList holds the
     * entries, indexes holds the header positions, and percent100 holds one reference value per
     * entry.
     */
    private void generateDataset() {
        List<BigDecimal> percent100 = new ArrayList<>();
        List<Object> addItemsList = new ArrayList<>();
        List<Integer> indexes = new ArrayList<>();
        // Kept equal to addItemsList.size(), so it is always the index the next appended entry
        // will get.
        int position = 0;
        List<Object> summarySlots = new ArrayList<>();
        // Starts from a fresh copy of the latest response on every call.
        summaryList.clear();
        summaryList.addAll(summaries);
        // eight fixed slots that put the sections in display order
        for (int i = 0; i < 8; i++) {
            SummaryList.Summary summary_d = new SummaryList.Summary();
            summarySlots.add(summary_d);
        }

        // Slot order: enter volumes, exit volumes, bid volumes, ask volumes, positive effect,
        // negative effect, top values, top volumes. remove followed by add at the same index
        // replaces that slot. A second summary of the same type replaces the first, and any other
        // type, such as value_d or values_tick_d, is dropped.
        for (int i = 0; i < summaryList.size(); i++) {
            SummaryList.Summary summary_d = summaryList.get(i);
            switch (summary_d.getType()) {
                case "top_values_d":
                    summarySlots.remove(6);
                    summarySlots.add(6, summary_d);
                    break;
                case "top_volumes_d":
                    summarySlots.remove(7);
                    summarySlots.add(7, summary_d);
                    break;
                case "top_bid_volumes_d":
                    summarySlots.remove(2);
                    summarySlots.add(2, summary_d);
                    break;
                case "top_ask_volumes_d":
                    summarySlots.remove(3);
                    summarySlots.add(3, summary_d);
                    break;
                case "top_positive_instrument_effect_d":
                    summarySlots.remove(4);
                    summarySlots.add(4, summary_d);
                    break;
                case "top_negative_instrument_effect_d":
                    summarySlots.remove(5);
                    summarySlots.add(5, summary_d);
                    break;
                case "top_company_enter_volumes_d":
                    summarySlots.remove(0);
                    summarySlots.add(0, summary_d);
                    break;
                case "top_company_exit_volumes_d":
                    summarySlots.remove(1);
                    summarySlots.add(1, summary_d);
                    break;
            }
        }
        // summaryList now holds exactly eight entries in slot order. A slot the response did not
        // fill keeps its empty placeholder Summary.
        summaryList.clear();
        for (int i = 0; i < summarySlots.size(); i++) {
            SummaryList.Summary summary_d = (SummaryList.Summary) summarySlots.get(i);
            summaryList.add(summary_d);
        }

        // Each case appends the same shape: a Dual of end time and localized title as the header,
        // then the section's items. indexes and position are updated so that position keeps
        // tracking the list size. Example: a first section with 3 items puts its header at 0, its
        // items at 1 to 3, and the next header at 4.
        for (int i = 0; i < summaryList.size(); i++) {
            SummaryList.Summary summary_d = summaryList.get(i);
            switch (summary_d.getType()) {
                case "top_values_d": {
                    final String end_date_time = summary_d.getTopValuesD().getEnd_date_time();
                    addItemsList.add(new Dual(end_date_time, context.getResources().getString(R.string.top_values_d)));
                    indexes.add(position);
                    position++;
                    List<TopItems> items = summary_d.getTopValuesD().getItems();
                    addItemsList.addAll(items);
                    position += items.size();
                    List<BigDecimal> bigDecimals = Arrays.asList(new BigDecimal[items.size() + 1]);
                    // The first item's value is the section's 100% reference. An empty section
                    // has only its header entry, which is never read as a reference.
                    Collections.fill(bigDecimals, items.isEmpty() ? null : items.get(0).getValue());
                    percent100.addAll(bigDecimals);
                    break;
                }
                case "top_volumes_d": {
                    final String end_date_time = summary_d.getTopVolumesD().getEnd_date_time();
                    addItemsList.add(new Dual(end_date_time, context.getResources().getString(R.string.top_volumes_d)));

                    indexes.add(position);
                    position++;
                    List<TopItems> items = summary_d.getTopVolumesD().getItems();
                    addItemsList.addAll(items);
                    // position has already moved past the header, so it is the index of the first
                    // top-volume item. Example: if earlier sections fill entries 0 to 39, the
                    // header lands at 40 and topVolumesD becomes (41, item count).
                    HomeFragmentBackgroundThread.this.topVolumesD = new Dual(position, items.size());
                    position += items.size();
                    List<BigDecimal> bigDecimals = Arrays.asList(new BigDecimal[items.size() + 1]);
                    Collections.fill(bigDecimals, items.isEmpty() ? null : items.get(0).getValue());
                    percent100.addAll(bigDecimals);
                    break;
                }
                case "top_bid_volumes_d": {
                    final String end_date_time = summary_d.getTopBidVolumesD().getEnd_date_time();
                    addItemsList.add(new Dual(end_date_time, context.getResources().getString(R.string.top_bid_volumes_d)));

                    indexes.add(position);
                    position++;
                    List<TopItems> items = summary_d.getTopBidVolumesD().getItems();
                    addItemsList.addAll(items);
                    position += items.size();
                    List<BigDecimal> bigDecimals = Arrays.asList(new BigDecimal[items.size() + 1]);
                    Collections.fill(bigDecimals, items.isEmpty() ? null : items.get(0).getValue());
                    percent100.addAll(bigDecimals);
                    break;
                }
                case "top_ask_volumes_d": {
                    final String end_date_time = summary_d.getTopAskVolumesD().getEnd_date_time();
                    addItemsList.add(new Dual(end_date_time, context.getResources().getString(R.string.top_ask_volumes_d)));

                    indexes.add(position);
                    position++;
                    List<TopItems> items = summary_d.getTopAskVolumesD().getItems();
                    addItemsList.addAll(items);
                    position += items.size();
                    List<BigDecimal> bigDecimals = Arrays.asList(new BigDecimal[items.size() + 1]);
                    Collections.fill(bigDecimals, items.isEmpty() ? null : items.get(0).getValue());
                    percent100.addAll(bigDecimals);
                    break;
                }
                // The case order here differs from the slot order. Row order comes from
                // summaryList, so the order of the cases has no effect.
                case "top_negative_instrument_effect_d": {
                    final String end_date_time = summary_d.getTopNegativeInstrumentEffectD().getEnd_date_time();
                    addItemsList.add(new Dual(end_date_time, context.getResources().getString(R.string.top_negative_instrument_effect_d)));

                    indexes.add(position);
                    position++;
                    List<TopItems> items = summary_d.getTopNegativeInstrumentEffectD().getItems();
                    addItemsList.addAll(items);
                    position += items.size();
                    List<BigDecimal> bigDecimals = Arrays.asList(new BigDecimal[items.size() + 1]);
                    Collections.fill(bigDecimals, items.isEmpty() ? null : items.get(0).getValue());
                    percent100.addAll(bigDecimals);
                    break;
                }
                case "top_positive_instrument_effect_d": {
                    final String end_date_time = summary_d.getTopPositiveInstrumentEffectD().getEnd_date_time();
                    addItemsList.add(new Dual(end_date_time, context.getResources().getString(R.string.top_positive_instrument_effect_d)));

                    indexes.add(position);
                    position++;
                    List<TopItems> items = summary_d.getTopPositiveInstrumentEffectD().getItems();
                    addItemsList.addAll(items);
                    position += items.size();
                    List<BigDecimal> bigDecimals = Arrays.asList(new BigDecimal[items.size() + 1]);
                    Collections.fill(bigDecimals, items.isEmpty() ? null : items.get(0).getValue());
                    percent100.addAll(bigDecimals);
                    break;
                }
                case "top_company_exit_volumes_d": {
                    final String end_date_time = summary_d.getTopCompanyExitVolumesD().getEnd_date_time();
                    addItemsList.add(new Dual(end_date_time, context.getResources().getString(R.string.top_company_exit_volumes_d)));

                    indexes.add(position);
                    position++;
                    List<TopItems> items = summary_d.getTopCompanyExitVolumesD().getItems();
                    addItemsList.addAll(items);
                    position += items.size();
                    List<BigDecimal> bigDecimals = Arrays.asList(new BigDecimal[items.size() + 1]);
                    Collections.fill(bigDecimals, items.isEmpty() ? null : items.get(0).getValue());
                    percent100.addAll(bigDecimals);
                    break;
                }
                case "top_company_enter_volumes_d": {
                    final String end_date_time = summary_d.getTopCompanyEnterVolumesD().getEnd_date_time();
                    addItemsList.add(new Dual(end_date_time, context.getResources().getString(R.string.top_company_enter_volumes_d)));

                    indexes.add(position);
                    position++;
                    List<TopItems> items = summary_d.getTopCompanyEnterVolumesD().getItems();
                    addItemsList.addAll(items);
                    position += items.size();
                    List<BigDecimal> bigDecimals = Arrays.asList(new BigDecimal[items.size() + 1]);
                    Collections.fill(bigDecimals, items.isEmpty() ? null : items.get(0).getValue());
                    percent100.addAll(bigDecimals);
                    break;
                }
            }

        }

        // Converts entries by position. A position listed in indexes holds a header Dual and any
        // other position holds a TopItems, which is what the casts below rely on.
        List<Bundle> bundles = new ArrayList<>();
        for (int i = 0; i < addItemsList.size(); i++) {
            Bundle bundle = new Bundle();
            if (indexes.contains(i)) {
                bundle.putBoolean("header", true);
                Dual dual = (Dual) addItemsList.get(i);
                bundle.putString("headerTitle", (String) dual.getSecond());
                final String dateTime = (String) dual.getFirst();
                DateTime dateTimeNow = new DateTime();
                // Same today-or-not test as the charts: a header dated today shows the time with
                // seconds, and any other header shows the date.
                if (dateTimeNow.toLocalDate().compareTo(new ConvertDate(Integer.parseInt(DateFormat.toPersainDate(dateTime).get(DateType.Year)),
                        Integer.parseInt(DateFormat.toPersainDate(dateTime).get(DateType.Month)),
                        Integer.parseInt(DateFormat.toPersainDate(dateTime).get(DateType.Day))).toGregorianDate().toLocalDate()) == 0) {
                    bundle.putString("dateTime", DateFormat.toPersainDate(dateTime).get(DateType.TimeWithSecond));

                } else {
                    bundle.putString("dateTime", DateFormat.toPersainDate(dateTime).get(DateType.DateWithout13));
                }

            } else {
                bundle.putBoolean("header", false);
                TopItems topItems = (TopItems) addItemsList.get(i);
                bundle.putString("symbol", topItems.getInfo().getTrade_symbol());
                bundle.putString("name", topItems.getInfo().getShort_title());
                // Rows inside the range from first to first plus count, end excluded, get the
                // volume-specific short format, and every other item uses toShortValue. With
                // topVolumesD (41, 5), rows 41 to 45 match. Dual holds plain Objects, which is why
                // toString and parseInt are used.
                if (i >= Integer.parseInt(topVolumesD.getFirst().toString()) &&
                        i < Integer.parseInt(topVolumesD.getFirst().toString()) + Integer.parseInt(topVolumesD.getSecond().toString())) {
                    bundle.putString("value", CurrencyUtils.toShortValueForTopVolumesD(topItems.getValue()));
                } else {
                    bundle.putString("value", CurrencyUtils.toShortValue(topItems.getValue()));
                }

                // percent100 is aligned with addItemsList, so get(i) is the first value of row i's
                // own section. The first item of each section is therefore compared with itself.
                bundle.putInt("progress", ProgressPercentUtils.calcPercent(percent100.get(i), topItems.getValue()));
                TradeD trade_d = topItems.getTrade_d();
                if (trade_d != null) {
                    // Each real_* value is used when present, and the plain close value otherwise.
                    // If both are null, the string key gets an empty string and the color key gets
                    // 0.
                    final BigDecimal realClosePrice = trade_d.getReal_close_price() != null ? trade_d.getReal_close_price() : trade_d.getClose_price();
                    final BigDecimal realClosePriceChange = trade_d.getReal_close_price_change() != null ? trade_d.getReal_close_price_change() :
                            trade_d.getClose_price_change();
                    final BigDecimal realClosePriceChangePercent = trade_d.getReal_close_price_change_percent() != null
                            ? trade_d.getReal_close_price_change_percent() : trade_d.getClose_price_change_percent();
                    bundle.putString("realClosePriceChange", realClosePriceChange != null ? CurrencyUtils.format(realClosePriceChange) : "");
                    bundle.putString("realClosePriceChangePercent", realClosePriceChangePercent != null ? CurrencyUtils.percentFormat(realClosePriceChangePercent) : "");
                    bundle.putInt("realClosePriceChangeColor", realClosePriceChange != null ? DataSetter.getTextColorProportionalValue(realClosePriceChange) : 0);
                    bundle.putInt("realClosePriceChangePercentColor", realClosePriceChangePercent != null ? DataSetter.getTextColorProportionalValue(realClosePriceChangePercent) : 0);
                    bundle.putString("realClosePrice", realClosePrice != null ? CurrencyUtils.format(realClosePrice) : "");
                }

                // type and id are written only when the item carries an asset; for other rows both
                // keys are absent from the bundle.
                if (topItems.getExchange().getAsset() != null) {
                    bundle.putString("type", "exchange.asset");
                    bundle.putString("id", topItems.getExchange().getAsset().getId());
                }
            }
            bundles.add(bundle);

        }
        // The contents are replaced in place, so the list instance handed to resultOk on an
        // earlier refresh now holds this refresh's rows.
        homeAdapterBundleList.clear();
        homeAdapterBundleList.addAll(bundles);

    }


    /**
     * A serializable pair of strings. In chart tick lists, first is the time label and second is
     * the close-value text.
     */
    public static class DualString implements java.io.Serializable {
        String first;
        String second;

        public DualString(String first, String second) {
            this.first = first;
            this.second = second;
        }

        public DualString() {
        }

        public void setFirst(String first) {
            this.first = first;
        }

        public void setSecond(String second) {
            this.second = second;
        }

        public String getFirst() {
            return first;
        }

        public String getSecond() {
            return second;
        }
    }

    /**
     * Display-ready data for one index chart. Every text field is already formatted, chartColor is
     * a resolved color int, and chartId is one of the four requested index ids. It implements
     * Serializable, and so does DualString, so its tick list can be serialized along with it.
     */
    public static class ChartObject implements java.io.Serializable {
        private String indexTitle;
        private String headerTime, closeValue, closeValueChange, closeValueChangePercent;
        /**
         * Null when no values_tick_d summary arrived for this index.
         */
        private List<DualString> tickItems;
        /**
         * 0 when no value_d summary arrived; otherwise the resolved green or red resource color.
         */
        private int chartColor;
        private String chartId;

        public String getIndexTitle() {
            return indexTitle;
        }

        public void setIndexTitle(String indexTitle) {
            this.indexTitle = indexTitle;
        }

        public String getHeaderTime() {
            return headerTime;
        }

        public void setHeaderTime(String headerTime) {
            this.headerTime = headerTime;
        }

        public String getCloseValue() {
            return closeValue;
        }

        public void setCloseValue(String closeValue) {
            this.closeValue = closeValue;
        }

        public String getCloseValueChange() {
            return closeValueChange;
        }

        public void setCloseValueChange(String closeValueChange) {
            this.closeValueChange = closeValueChange;
        }

        public String getCloseValueChangePercent() {
            return closeValueChangePercent;
        }

        public void setCloseValueChangePercent(String closeValueChangePercent) {
            this.closeValueChangePercent = closeValueChangePercent;
        }

        public List<DualString> getTickItems() {
            return tickItems;
        }

        public void setTickItems(List<DualString> tickItems) {
            this.tickItems = tickItems;
        }

        public int getChartColor() {
            return chartColor;
        }

        public void setChartColor(int chartColor) {
            this.chartColor = chartColor;
        }

        public String getChartId() {
            return chartId;
        }

        public void setChartId(String chartId) {
            this.chartId = chartId;
        }
    }

}
