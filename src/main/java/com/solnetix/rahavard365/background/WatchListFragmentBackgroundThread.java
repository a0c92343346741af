/*
 * Loads a user's watch list and turns each instrument in it into an Android Bundle of
 * display-ready values. startReceive runs one background task that chains remote calls in order:
 * the account's lists (skipped when already cached), the items of the chosen list, exchange
 * summaries for those items plus a second value request for funds, and the account license.
 * display then matches summary rows to list items by id and type, fills one Bundle per item with
 * formatted prices, colours and trading state, sorts them and copies them into bundleList. The
 * task's onPostExecute hands bundleList, the lists and the chosen list id to resultOk, or the last
 * recorded error to resultFail, and a static flag lets only one such task run at a time across all
 * instances.
 */
package com.solnetix.rahavard365.background;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.models.LicenseHelper;
import com.solnetix.rahavard365.utils.ConvertDate;
import com.solnetix.rahavard365.utils.Convertor;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.sdk.data_sdk.models.exchange.Order;
import com.solnetix.sdk.data_sdk.models.exchange.SummaryList;
import com.solnetix.sdk.data_sdk.models.exchange.TradeD;
import com.solnetix.sdk.data_sdk.models.exchange.ValueD;
import com.solnetix.sdk.data_sdk.services.ExchangeService;
import com.solnetix.sdk.rahavard365_sdk.models.accounts.LicenseList;
import com.solnetix.sdk.rahavard365_sdk.models.lists.Lists;
import com.solnetix.sdk.rahavard365_sdk.models.lists.ListsItems;
import com.solnetix.sdk.rahavard365_sdk.models.lists.ListsItemsList;
import com.solnetix.sdk.rahavard365_sdk.models.lists.ListsList;
import com.solnetix.sdk.rahavard365_sdk.service.LicenseSrevice;
import com.solnetix.sdk.rahavard365_sdk.service.ListsService;

import java.math.BigDecimal;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * Subclasses supply resultOk and resultFail. All other state lives in the fields below and is
 * rewritten by the callbacks of each run, so one instance can be reused for refreshes and keeps
 * its loaded lists between them.
 */
public abstract class WatchListFragmentBackgroundThread {
    /**
     * Set by any onFail handler in the chain; startReceive and doInBackground reset it so a
     * failure from an earlier run does not carry into a new one.
     */
    private boolean haveError = false;
    /**
     * Hold the code and message of the most recent failure; a later failure in the same run
     * overwrites an earlier one.
     */
    private String errorMessage;
    private String errorCode;
    /**
     * Id of the list whose items are loaded, taken from list at index listItem.
     */
    private String favListID;
    /**
     * All lists of the account; null until the first getAccountList completes, then kept so later
     * runs can skip that request.
     */
    private List<Lists> list;
    /**
     * Items of the selected list; created on first load, then cleared and refilled on each later
     * load, so positions in it match the position tables built in display.
     */
    private List<ListsItems> listsItems;
    /**
     * The output passed to resultOk; its contents are replaced only after display has built and
     * sorted every bundle.
     */
    private List<Bundle> bundleList = new ArrayList<>();
    /**
     * Static, so every instance shares it: 1 while a task runs and 0 otherwise, and startReceive
     * does nothing while it is 1.
     */
    private static int workingThread = 0;
    private Context context;
    /**
     * Index into list of the wanted list; getAccountList may replace it with the index of a
     * favorites list when it is out of range.
     */
    private Integer listItem;


    /**
     * The context is kept to read string and colour resources while building bundles.
     */
    public WatchListFragmentBackgroundThread(Context context, int listItem) {
        this.context = context;
        this.listItem = listItem;
    }

    /**
     * Called from onPostExecute when no failure was recorded; bundleListResult is this instance's
     * own bundleList object, and it is empty when the chosen list had no items.
     */
    public abstract void resultOk(List<Bundle> bundleListResult, List<Lists> listsResult, String favListIDResult);

    /**
     * Called from onPostExecute with the values stored by the last onFail of the run.
     */
    public abstract void resultFail(String errorMessageResult, String errorCode);

    /**
     * Starts one refresh. If a task from any instance is still running, the call returns without
     * doing anything and neither result callback fires for this call.
     */
    public void startReceive() {
        haveError = false;
        if (workingThread == 0) {
            new BackgroundThread<Void, Void, Void>() {
                // Marks the task as running before the background work starts.
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    workingThread = 1;
                }

                // Chooses where the request chain starts: with cached lists and an in-range index
                // it goes straight to the items of that list, otherwise it first loads the account
                // lists, which then pick the list and load its items.
                @Override
                protected Void doInBackground(Void... params) {
                    haveError = false;
                    if (list != null && listItem < list.size()) {
                        favListID = list.get(listItem).getId();
                        getAccountListItem();
                    } else
                        getAccountList();
                    return null;
                }

                // Reports whatever haveError and bundleList hold once doInBackground has returned,
                // then clears the flag so the next startReceive can run.
                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    if (haveError) {
                        resultFail(errorMessage, errorCode);
                    } else {
                        resultOk(bundleList, list, favListID);
                    }
                    workingThread = 0;
                }
            }.execute();
        }
    }

    /**
     * Requests exchange summaries for every item of the selected list. Ids and types are gathered
     * in two parallel lists so that position i of each describes item i, and
     * Convertor.getEntitiesRegex builds the query from the pair. When the list has no items,
     * bundleList is emptied and no request is made, so resultOk receives an empty list.
     */
    private void getTrades() {
        if (listsItems.size() > 0) {
            List<String> entityId = new ArrayList<>();
            List<String> entityType = new ArrayList<>();
            for (int i = 0; i < listsItems.size(); i++) {
                entityId.add(listsItems.get(i).getEntity().getId());
                entityType.add(listsItems.get(i).getEntity().getMeta().getType());
            }
            String entityRegex = Convertor.getEntitiesRegex(entityId, entityType);

            // Asks for five summary kinds per entity in one call; display later tells the rows
            // apart by getType.
            Rahavard365.getInstance().dataSDK.exchangeService.getSummary(entityRegex, "entity", "value_d,trade_d,info,instrument_state_last,bidask_d", null, 0, true, new ExchangeService.SummaryResponseHandler() {
                @Override
                public void onComplete(SummaryList result) {
                    List<String> entityIdInfo = new ArrayList<>();
                    List<String> entityTypeInfo = new ArrayList<>();
                    // Scans the info rows for items linked to a fund.fund entity; those linked
                    // entities are gathered for a second request.
                    if (result.getResult().size() > 0) {
                        for (int i = 0; i < result.getResult().size(); i++) {
                            SummaryList.Summary rowItem = result.getResult().get(i);
                            if (rowItem.getType().equals("info")) {
                                ListsItems.Entity entityInfo = rowItem.getEntity().getEntity();
                                if (entityInfo != null)
                                    if (entityInfo.getMeta().getType().equals("fund.fund")) {
                                        entityIdInfo.add(entityInfo.getId());
                                        entityTypeInfo.add(entityInfo.getMeta().getType());
                                    }
                            }
                        }
                    }
                    // If the regex is null or empty, display runs on the first result alone;
                    // otherwise a second value_d request is made first.
                    String entitiesInfoRegex = Convertor.getEntitiesRegex(entityIdInfo, entityTypeInfo);
                    // Funds need their value_d fetched separately through their linked entity
                    if (entitiesInfoRegex != null && !entitiesInfoRegex.equals(""))
                        Rahavard365.getInstance().dataSDK.exchangeService.getSummary(entitiesInfoRegex, "entity", "value_d", null, 0, true, new ExchangeService.SummaryResponseHandler() {
                            @Override
                            public void onComplete(SummaryList result1) {
                                // The fund value_d rows are appended to the first result's own
                                // list, so display searches both sets as one list, with the fund
                                // rows after every row of the first call.
                                List<SummaryList.Summary> summaryList = result.getResult();
                                summaryList.addAll(result1.getResult());
                                display(summaryList);
                            }

                            @Override
                            public void onFail(String errorCode, String errorMessage) {
                                haveError = true;
                                WatchListFragmentBackgroundThread.this.errorCode = errorCode;
                                WatchListFragmentBackgroundThread.this.errorMessage = errorMessage;
                            }
                        });
                    else display(result.getResult());
                }

                // A failed request records the error and ends the chain; display is not called, so
                // bundleList keeps its earlier contents.
                @Override
                public void onFail(String errorCode, String errorMessage) {
                    haveError = true;
                    WatchListFragmentBackgroundThread.this.errorCode = errorCode;
                    WatchListFragmentBackgroundThread.this.errorMessage = errorMessage;
                }
            });
        } else bundleList.clear();
    }

    /**
     * Loads the items of favListID into listsItems and then continues with getTrades. Because the
     * list is cleared before addAll, listsItems holds only the latest response.
     */
    private void getAccountListItem() {
        Rahavard365.getInstance().rahavardSDK.listsService.getListItems(favListID, true, new ListsService.ListItemsResponseHandler() {
            @Override
            public void onComplete(ListsItemsList listsItemsList) {
                if (listsItems != null) {
                    listsItems.clear();
                } else
                    listsItems = new ArrayList<>();
                listsItems.addAll(listsItemsList.getList());
                getTrades();
            }

            // On failure the chain stops here and no summary request is made.
            @Override
            public void onFail(String errorCode, String errorMessage) {
                haveError = true;
                WatchListFragmentBackgroundThread.this.errorCode = errorCode;
                WatchListFragmentBackgroundThread.this.errorMessage = errorMessage;
            }
        });
    }


    /**
     * Loads every list of the account stored under the preference key account.id, falling back to
     * the text null when the key is absent, then picks the list to show and loads its items.
     */
    private void getAccountList() {
        String id = Rahavard365.getInstance().getPreferences().getString("account.id", "null");
        Rahavard365.getInstance().rahavardSDK.listsService.getAccountList(id, true, new ListsService.AccountListResponseHandler() {
            @Override
            public void onComplete(ListsList listsList) {
                list = listsList.getList();
                // If listItem points past the end, the last list whose type is favorites becomes
                // the choice, since the loop does not stop at the first match. For example, with
                // three lists, listItem 5 and favorites at indexes 0 and 2, listItem becomes 2. An
                // in-range index is kept as given.
                if (list.size() <= listItem) {
                    for (int x = 0; x < list.size(); x++) {
                        if (list.get(x).getType().equals("favorites")) {
                            listItem = x;
                        }
                    }
                }

                favListID = list.get(listItem).getId();
                getAccountListItem();
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                haveError = true;
                WatchListFragmentBackgroundThread.this.errorCode = errorCode;
                WatchListFragmentBackgroundThread.this.errorMessage = errorMessage;
            }
        });
    }

    /**
     * Builds one bundle per list item from the merged summary rows. It first fetches the account
     * license, whose watch-list parameter caps how many items get full prices, then maps each item
     * to the positions of its rows, fills the bundles, sorts them and finally replaces bundleList.
     */
    private void display(final List<SummaryList.Summary> result) {
        String accountId = Rahavard365.getInstance().getPreferences().getString("account.id", null);
        Rahavard365.getInstance().rahavardSDK.licenseSrevice.getAccountLicense(accountId, true, new LicenseSrevice.AccountLicenseHandler() {
            @Override
            public void onComplete(LicenseList result1) {
                // The parameter value is parsed with Integer.parseInt, so non-numeric text ends in
                // NumberFormatException. Items at indexes from listNumber onward are built with
                // show set to false and no prices.
                int listNumber = Integer.parseInt(LicenseHelper.getWatchListParam(result1).getValue());
                // Four position tables with one slot per list item, -1 meaning no row found. For
                // item x they hold the index in result of its info row, bidask_d row,
                // instrument_state_last row and price row, the last being either trade_d or
                // value_d.
                List<Integer> listItemInfo = new ArrayList<>(Collections.nCopies(listsItems.size(), -1));
                List<Integer> listItemOrder = new ArrayList<>(Collections.nCopies(listsItems.size(), -1));
                List<Integer> listItemInstrumentState = new ArrayList<>(Collections.nCopies(listsItems.size(), -1));
                List<Integer> listItemValueTrade = new ArrayList<>(Collections.nCopies(listsItems.size(), -1));
                // A row belongs to an item only when both entity id and entity type match. The
                // inner scan stops early once info, bidask_d and instrument_state_last have all
                // been found for the item.
                for (int x = 0; x < listsItems.size(); x++) {
                    int count = 0;
                    for (int y = 0; y < result.size(); y++) {
                        SummaryList.Summary summary = result.get(y);
                        if (summary.getEntity().getId().equals(listsItems.get(x).getEntity().getId())
                                && summary.getEntity().getMeta().getType().equals(listsItems.get(x).getEntity().getMeta().getType())) {
                            switch (summary.getType()) {
                                case "info":
                                    count++;
                                    listItemInfo.set(x, y);
                                    break;
                                case "bidask_d":
                                    count++;
                                    listItemOrder.add(x, y);
                                    break;
                                case "instrument_state_last":
                                    count++;
                                    listItemInstrumentState.set(x, y);
                                    break;
                            }
                            if (count == 3)
                                break;
                        }
                    }
                    // The price row is chosen through the item's info row, so every item needs an
                    // info row here. For exchange.index it is the item's own value_d row, for
                    // exchange.asset its own trade_d row, and for an item whose info links to a
                    // fund.fund entity it is the value_d row of that linked entity from the second
                    // request in getTrades. Other items leave the slot at -1 and get no prices.
                    String name = result.get(listItemInfo.get(x)).getEntity().getMeta().getType();
                    String id = result.get(listItemInfo.get(x)).getEntity().getId();
                    for (int y = 0; y < result.size(); y++) {
                        SummaryList.Summary summary = result.get(y);
                        if (name.equals("exchange.index") && summary.getEntity().getId().equals(id) && summary.getEntity().getMeta().getType().equals(name) && summary.getType().equals("value_d")) {
                            listItemValueTrade.set(x, y);
                            break;
                        } else if (name.equals("exchange.asset") && summary.getEntity().getId().equals(id) && summary.getEntity().getMeta().getType().equals(name) && summary.getType().equals("trade_d")) {
                            listItemValueTrade.set(x, y);
                            break;
                        } else if (summary.getType().equals("value_d")) {
                            if (result.get(listItemInfo.get(x)).getEntity().getEntity() != null)
                                if (result.get(listItemInfo.get(x)).getEntity().getEntity().getMeta().getType().equals("fund.fund"))
                                    if (summary.getEntity().getMeta().getType().equals(result.get(listItemInfo.get(x)).getEntity().getEntity().getMeta().getType()))
                                        if (summary.getEntity().getId().equals(result.get(listItemInfo.get(x)).getEntity().getEntity().getId())) {
                                            listItemValueTrade.set(x, y);
                                            break;
                                        }
                        }

                    }

                }

                // bundles collects the new rows apart from bundleList, which changes only at the
                // end.
                Bundle bundle;
                List<Bundle> bundles = new ArrayList<>();
                if (bundleList == null)
                    bundleList = new ArrayList<>();
                // Shared colours for rising, falling and unchanged values.
                int positiveColor = Color.parseColor("#286B28");
                int negativeColor = Color.parseColor("#A40C1A");
                int unchangedColor = Color.BLACK;
                // Today's date, compared with each price's end date to decide whether a time or a
                // date is shown.
                LocalDate current = new DateTime().toLocalDate();
                // Bundles are built in list-item order, so the show limit below applies to the
                // first listNumber items as stored, before any sorting.
                for (int x = 0; x < listsItems.size(); x++) {
                    bundle = new Bundle();
                    int i1 = listItemInfo.get(x);
                    ListsItems.Entity entity = result.get(i1).getEntity();
                    // id, type and listItemId are set for every item, whether shown or hidden.
                    bundle.putString("id", entity.getId());
                    bundle.putString("type", entity.getMeta().getType());
                    int i2 = listItemInstrumentState.get(x);
                    int i3 = listItemOrder.get(x);
                    bundle.putString("listItemId", listsItems.get(x).getId());
                    // Only the state text open counts as open; any other state gets the red shape
                    // and the close label. With no state row, none of the three state keys are
                    // set.
                    if (i2 > -1)
                        if (result.get(i2).getInstrumentStateLast().getState().equals("open")) {
                            bundle.putInt("instrumentStateColor", R.drawable.symbol_state_shape_green);
                            bundle.putString("instrumentStateText", context.getResources().getString(R.string.symbol_state_open));
                            bundle.putInt("instrumentStateTextColor", positiveColor);
                        } else {
                            bundle.putInt("instrumentStateColor", R.drawable.symbol_state_shape_red);
                            bundle.putString("instrumentStateText", context.getResources().getString(R.string.symbol_state_close));
                            bundle.putInt("instrumentStateTextColor", negativeColor);
                        }

                    // Only the first order of the bidask_d row is passed on, and only when that
                    // row exists and has orders.
                    if (i3 > -1)
                        if (result.get(i3).getBidask_d().getOrders().size() > 0) {
                            Order bidaskItems = result.get(i3).getBidask_d().getOrders().get(0);
                            if (bidaskItems != null)
                                bundle.putSerializable("orders", bidaskItems);
                        }
                    // Full details go only to items below the license limit. For example, with
                    // listNumber 5, items 0 to 4 get show true and prices, while items 5 onward
                    // get show false plus only id, type, listItemId, state and order.
                    if (x < listNumber) {
                        bundle.putBoolean("show", true);
                        int i4 = listItemValueTrade.get(x);
                        // The symbol falls back to the short name when the entity has no trade
                        // symbol; the sort below orders bundles by this value.
                        bundle.putString("symbol", entity.getTrade_symbol() != null ? entity.getTrade_symbol() : entity.getShort_name());
                        bundle.putString("name", entity.getShort_name());

                        if (i4 > -1) {
                            SummaryList.Summary summary = result.get(i4);
                            // A trade_d row comes from an exchange.asset item and carries trade
                            // prices and company and person volumes.
                            if (summary.getType().equals("trade_d")) {
                                TradeD tradeD = summary.getTrade_d();

                                String endDateTime = tradeD.getEnd_date_time();
                                // The end time is split into Persian year, month and day, which
                                // are converted back to a Gregorian date to compare with today.
                                // The same day shows only the time with seconds; any other day
                                // shows the date instead.
                                int year = Integer.parseInt(DateFormat.toPersainDate(endDateTime).get(DateType.Year));
                                int month = Integer.parseInt(DateFormat.toPersainDate(endDateTime).get(DateType.Month));
                                int day = Integer.parseInt(DateFormat.toPersainDate(endDateTime).get(DateType.Day));
                                ConvertDate convertDate = new ConvertDate(year, month, day);
                                int value = current.compareTo(convertDate.toGregorianDate().toLocalDate());

                                if (value == 0) {
                                    bundle.putString("time", DateFormat.toPersainDate(endDateTime).get(DateType.TimeWithSecond));
                                } else {
                                    bundle.putString("time", DateFormat.toPersainDate(endDateTime).get(DateType.DateWithout13));

                                }
                                // Each price field prefers its real_ value and falls back to the
                                // plain one; if both are null the text is empty and the colour,
                                // where one is set, is 0.
                                if (tradeD.getReal_close_price() != null) {
                                    bundle.putString("closePrice", CurrencyUtils.format(tradeD.getReal_close_price()));
                                } else if (tradeD.getClose_price() != null) {
                                    bundle.putString("closePrice", CurrencyUtils.format(tradeD.getClose_price()));
                                } else bundle.putString("closePrice", "");
                                if (tradeD.getReal_close_price_change() != null) {
                                    bundle.putString("closePriceChange", CurrencyUtils.format(tradeD.getReal_close_price_change()));
                                    // BigDecimal.compareTo returns only -1, 0 or 1 and ignores
                                    // scale. For example, 0.00 compares equal to 0 and gets the
                                    // unchanged colour.
                                    int closePriceChangeColor = tradeD.getReal_close_price_change().compareTo(new BigDecimal(0)) == 1 ? positiveColor : (tradeD.getReal_close_price_change().compareTo(new BigDecimal(0)) == -1 ? negativeColor : unchangedColor);
                                    bundle.putInt("closePriceChangeColor", closePriceChangeColor);
                                } else if (tradeD.getClose_price_change() != null) {
                                    bundle.putString("closePriceChange", CurrencyUtils.format(tradeD.getClose_price_change()));
                                    int closePriceChangeColor = tradeD.getClose_price_change().compareTo(new BigDecimal(0)) == 1 ? positiveColor : (tradeD.getClose_price_change().compareTo(new BigDecimal(0)) == -1 ? negativeColor : unchangedColor);
                                    bundle.putInt("closePriceChangeColor", closePriceChangeColor);
                                } else {
                                    bundle.putString("closePriceChange", "");
                                    bundle.putInt("closePriceChangeColor", 0);
                                }


                                if (tradeD.getReal_close_price_change_percent() != null) {
                                    bundle.putString("closePriceChangePercent", CurrencyUtils.percentFormat(tradeD.getReal_close_price_change_percent()));
                                    int closePriceChangeColor = tradeD.getReal_close_price_change_percent().compareTo(new BigDecimal(0)) == 1 ? positiveColor : (tradeD.getReal_close_price_change_percent().compareTo(new BigDecimal(0)) == -1 ? negativeColor : unchangedColor);
                                    bundle.putInt("closePriceChangePercentColor", closePriceChangeColor);
                                } else if (tradeD.getClose_price_change_percent() != null) {
                                    bundle.putString("closePriceChangePercent", CurrencyUtils.percentFormat(tradeD.getClose_price_change_percent()));
                                    int closePriceChangeColor = tradeD.getClose_price_change_percent().compareTo(new BigDecimal(0)) == 1 ? positiveColor : (tradeD.getClose_price_change_percent().compareTo(new BigDecimal(0)) == -1 ? negativeColor : unchangedColor);
                                    bundle.putInt("closePriceChangePercentColor", closePriceChangeColor);
                                } else {
                                    bundle.putString("closePriceChangePercent", "");
                                    bundle.putInt("closePriceChangePercentColor", 0);

                                }
                                // Company flow is buy volume minus sell volume; a positive
                                // difference is green and zero or negative is red, so buy 300 and
                                // sell 500 gives -200 in red. The company and person sums are
                                // added only inside this branch, so they also need both volumes
                                // present.
                                if (tradeD.getCompany_buy_volume() != null && tradeD.getCompany_sell_volume() != null) {
                                    int companyValueColor;
                                    if (tradeD.getCompany_buy_volume() - tradeD.getCompany_sell_volume() > 0) {
                                        companyValueColor = context.getResources().getColor(R.color.green);
                                    } else {
                                        companyValueColor = context.getResources().getColor(R.color.red);
                                    }
                                    bundle.putInt("companyValueColor", companyValueColor);
                                    bundle.putString("companyValue", CurrencyUtils.toShortValue(tradeD.getCompany_buy_volume() - tradeD.getCompany_sell_volume()));
                                    if (tradeD.getSumCompany() != null)
                                        bundle.putString("sumCompany", CurrencyUtils.percentFormat(tradeD.getSumCompany()));
                                    if (tradeD.getSumPerson() != null)
                                        bundle.putString("sumPersonal", CurrencyUtils.percentFormat(tradeD.getSumPerson()));
                                }
                            } else if (summary.getType().equals("value_d")) {
                                ValueD valueD = summary.getValueD();
                                String endDateTime = valueD.getEnd_date_time();
                                int year = Integer.parseInt(DateFormat.toPersainDate(endDateTime).get(DateType.Year));
                                int month = Integer.parseInt(DateFormat.toPersainDate(endDateTime).get(DateType.Month));
                                int day = Integer.parseInt(DateFormat.toPersainDate(endDateTime).get(DateType.Day));
                                ConvertDate convertDate = new ConvertDate(year, month, day);
                                int value = current.compareTo(convertDate.toGregorianDate().toLocalDate());

                                if (value == 0) {
                                    bundle.putString("time", DateFormat.toPersainDate(endDateTime).get(DateType.TimeWithSecond));
                                } else {
                                    bundle.putString("time", DateFormat.toPersainDate(endDateTime).get(DateType.DateWithout13));
                                }
                                // A fund row uses its bid price as closePrice and also carries
                                // bid, redemption and statistical prices, marked by the fund.fund
                                // flag; other value rows use close_value.
                                if (!summary.getEntity().getMeta().getType().equals("fund.fund"))
                                    bundle.putString("closePrice", CurrencyUtils.format(valueD.getClose_value()));
                                else {
                                    bundle.putString("closePrice", CurrencyUtils.format(valueD.getBid_price()));
                                    bundle.putString("bidPrice", CurrencyUtils.format(valueD.getBid_price()));
                                    bundle.putString("redemptionPrice", CurrencyUtils.format(valueD.getRedemption_price()));
                                    bundle.putString("statisticalPrice", CurrencyUtils.format(valueD.getStatistical_price()));
                                    bundle.putBoolean("fund.fund", true);
                                }
                                // Without a close_value_change, the bid price change becomes the
                                // main change and the redemption and statistical changes are added
                                // with their own colours; this path also sets the fund.fund flag.
                                if (valueD.getClose_value_change() != null) {
                                    bundle.putString("closePriceChange", CurrencyUtils.format(valueD.getClose_value_change()));
                                    int closePriceChangeColor = valueD.getClose_value_change().compareTo(new BigDecimal(0)) == 1 ? positiveColor : (valueD.getClose_value_change().compareTo(new BigDecimal(0)) == -1 ? negativeColor : unchangedColor);
                                    bundle.putInt("closePriceChangeColor", closePriceChangeColor);
                                } else if (valueD.getBid_price_change() != null) {
                                    bundle.putString("closePriceChange", CurrencyUtils.format(valueD.getBid_price_change()));
                                    int closePriceChangeColor = valueD.getBid_price_change().compareTo(new BigDecimal(0)) == 1 ? positiveColor : (valueD.getBid_price_change().compareTo(new BigDecimal(0)) == -1 ? negativeColor : unchangedColor);
                                    bundle.putInt("closePriceChangeColor", closePriceChangeColor);
                                    bundle.putString("bidPriceChange", CurrencyUtils.format(valueD.getBid_price_change()));
                                    closePriceChangeColor = valueD.getBid_price_change().compareTo(new BigDecimal(0)) == 1 ? positiveColor : (valueD.getBid_price_change().compareTo(new BigDecimal(0)) == -1 ? negativeColor : unchangedColor);
                                    bundle.putInt("bidPriceChangeColor", closePriceChangeColor);
                                    bundle.putString("redemptionPriceChange", CurrencyUtils.format(valueD.getRedemption_price_change()));
                                    closePriceChangeColor = valueD.getRedemption_price_change().compareTo(new BigDecimal(0)) == 1 ? positiveColor : (valueD.getRedemption_price_change().compareTo(new BigDecimal(0)) == -1 ? negativeColor : unchangedColor);
                                    bundle.putInt("redemptionPriceChangeColor", closePriceChangeColor);
                                    bundle.putString("statisticalPriceChange", CurrencyUtils.format(valueD.getStatistical_price_change()));
                                    closePriceChangeColor = valueD.getStatistical_price_change().compareTo(new BigDecimal(0)) == 1 ? positiveColor : (valueD.getStatistical_price_change().compareTo(new BigDecimal(0)) == -1 ? negativeColor : unchangedColor);
                                    bundle.putInt("statisticalPriceChangeColor", closePriceChangeColor);
                                    bundle.putBoolean("fund.fund", true);
                                } else {
                                    bundle.putString("closePriceChange", "");
                                    bundle.putInt("closePriceChangeColor", 0);

                                }
                                // The percent fields follow the same order: close value percent
                                // first, then the bid percent together with the redemption and
                                // statistical percents.
                                if (valueD.getClose_value_change_percent() != null) {
                                    bundle.putString("closePriceChangePercent", CurrencyUtils.percentFormat(valueD.getClose_value_change_percent()));
                                    int closePriceChangeColor = valueD.getClose_value_change_percent().compareTo(new BigDecimal(0)) == 1 ? positiveColor : (valueD.getClose_value_change_percent().compareTo(new BigDecimal(0)) == -1 ? negativeColor : unchangedColor);
                                    bundle.putInt("closePriceChangePercentColor", closePriceChangeColor);
                                } else if (valueD.getBid_price_change_percent() != null) {
                                    bundle.putString("closePriceChangePercent", CurrencyUtils.percentFormat(valueD.getBid_price_change_percent()));
                                    int closePriceChangeColor = valueD.getBid_price_change_percent().compareTo(new BigDecimal(0)) == 1 ? positiveColor : (valueD.getBid_price_change_percent().compareTo(new BigDecimal(0)) == -1 ? negativeColor : unchangedColor);
                                    bundle.putInt("closePriceChangePercentColor", closePriceChangeColor);
                                    bundle.putString("bidPriceChangePercent", CurrencyUtils.percentFormat(valueD.getBid_price_change_percent()));
                                    closePriceChangeColor = valueD.getBid_price_change_percent().compareTo(new BigDecimal(0)) == 1 ? positiveColor : (valueD.getBid_price_change_percent().compareTo(new BigDecimal(0)) == -1 ? negativeColor : unchangedColor);
                                    bundle.putInt("bidPriceChangePercentColor", closePriceChangeColor);
                                    bundle.putString("redemptionPriceChangePercent", CurrencyUtils.percentFormat(valueD.getRedemption_price_change_percent()));
                                    closePriceChangeColor = valueD.getRedemption_price_change_percent().compareTo(new BigDecimal(0)) == 1 ? positiveColor : (valueD.getRedemption_price_change_percent().compareTo(new BigDecimal(0)) == -1 ? negativeColor : unchangedColor);
                                    bundle.putInt("redemptionPriceChangePercentColor", closePriceChangeColor);
                                    bundle.putString("statisticalPriceChangePercent", CurrencyUtils.percentFormat(valueD.getStatistical_price_change_percent()));
                                    closePriceChangeColor = valueD.getStatistical_price_change_percent().compareTo(new BigDecimal(0)) == 1 ? positiveColor : (valueD.getStatistical_price_change_percent().compareTo(new BigDecimal(0)) == -1 ? negativeColor : unchangedColor);
                                    bundle.putInt("statisticalPriceChangePercentColor", closePriceChangeColor);
                                    bundle.putBoolean("fund.fund", true);
                                } else {
                                    bundle.putString("closePriceChangePercent", "");
                                    bundle.putInt("closePriceChangePercentColor", 0);
                                }
                            }
                        }
                    } else {
                        bundle.putBoolean("show", false);
                    }

                    bundles.add(bundle);
                }

                // Two passes of Collections.sort, which is stable: the first orders all bundles by
                // symbol under Persian collation, and the second only moves shown bundles ahead of
                // hidden ones, so each group keeps its symbol order. Hidden bundles have no symbol
                // key, compare as empty text and keep their list order. For example, shown symbols
                // B and A and a hidden item H end as A, B, H.
                Collections.sort(bundles, new Comparator<Bundle>() {
                    @Override
                    public int compare(Bundle lhs, Bundle rhs) {
                        Collator persianCollator = Collator.getInstance(new Locale("fa"));
                        return persianCollator.compare(lhs.getString("symbol", ""), rhs.getString("symbol", ""));
                    }
                });

                Collections.sort(bundles, new Comparator<Bundle>() {
                    @Override
                    public int compare(Bundle lhs, Bundle rhs) {
                        // Returning 0 for equal show values lets the stable sort keep the first
                        // pass's order inside each group.
                        if (lhs.getBoolean("show", false) == rhs.getBoolean("show", false)) {
                            return 0;
                        }
                        if (lhs.getBoolean("show", false))
                            return -1;
                        else {
                            return 1;
                        }
                    }
                });

                // bundleList is cleared and refilled rather than replaced, so anyone holding the
                // list from an earlier resultOk sees the new rows in the same object.
                bundleList.clear();
                bundleList.addAll(bundles);


            }

            // A license failure leaves bundleList as it was after the previous run.
            @Override
            public void onFail(String errorCode, String errorMessage) {
                haveError = true;
                WatchListFragmentBackgroundThread.this.errorCode = errorCode;
                WatchListFragmentBackgroundThread.this.errorMessage = errorMessage;
            }
        });


    }
}
