/*
 * Loads everything an asset screen shows, on a worker thread, and hands each piece to a subclass
 * through abstract result methods posted with runOnUiThread. startReceive starts the chain.
 * getAssetFromDb starts the posts request, loads the asset, and then calls getDetail. getDetail
 * fans out to licences and, for entity types "1" and "7", to reports, EPS/PE/DPS and feeds. Every
 * step writes into one shared Bundle and shared list fields. A single haveError flag stops later
 * steps once any request fails, and the failure is reported through resultFail.
 */
package com.solnetix.rahavard365.background;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.utils.ConvertDate;
import com.solnetix.rahavard365.utils.Convertor;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.DataSetter;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.sdk.data_sdk.models.exchange.BidaskD;
import com.solnetix.sdk.data_sdk.models.exchange.SummaryList;
import com.solnetix.sdk.data_sdk.models.exchange.TradeD;
import com.solnetix.sdk.data_sdk.models.exchange.ValueD;
import com.solnetix.sdk.data_sdk.models.feed.Feed;
import com.solnetix.sdk.data_sdk.models.feed.FeedList;
import com.solnetix.sdk.data_sdk.services.ExchangeService;
import com.solnetix.sdk.data_sdk.services.FeedService;
import com.solnetix.sdk.db_sdk.models.exchange.Asset;
import com.solnetix.sdk.db_sdk.models.exchange.AssetList;
import com.solnetix.sdk.db_sdk.models.exchange.Eps;
import com.solnetix.sdk.db_sdk.models.exchange.Instrument;
import com.solnetix.sdk.db_sdk.models.exchange.Report;
import com.solnetix.sdk.db_sdk.models.exchange.ReportList;
import com.solnetix.sdk.db_sdk.models.stock.Category;
import com.solnetix.sdk.db_sdk.models.stock.Dps;
import com.solnetix.sdk.db_sdk.models.stock.PE;
import com.solnetix.sdk.rahavard365_sdk.models.accounts.License;
import com.solnetix.sdk.rahavard365_sdk.models.accounts.LicenseList;
import com.solnetix.sdk.rahavard365_sdk.models.lists.ListsItems;
import com.solnetix.sdk.rahavard365_sdk.models.social.Post;
import com.solnetix.sdk.rahavard365_sdk.models.social.PostsList;
import com.solnetix.sdk.rahavard365_sdk.models.trading.BrokerAccounts;
import com.solnetix.sdk.rahavard365_sdk.service.LicenseSrevice;
import com.solnetix.sdk.rahavard365_sdk.service.SocialService;
import com.solnetix.sdk.rahavard365_sdk.service.TradingService;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Subclasses supply the UI side: each abstract result method receives one piece of loaded data,
 * while this class only runs the request chain and fills shared state.
 */
public abstract class AssetActivityBackgroundThread {

    /**
     * Shared across all request callbacks: the asset, detail, broker-account and NAV steps all add
     * keys here, and the same instance is handed to resultBundle each time it is posted.
     */
    private Bundle bundle = new Bundle();
    private String assetId;
    private Activity context;
    private String companyId;
    /**
     * Set by every onFail handler and checked at the top of each fetch method, so after one
     * failure no further request in the chain is started; startReceive clears it for a new run.
     */
    private boolean haveError = false;
    private String errorMessage;
    private String errorCode;
    /**
     * Assigned by startReceive and read by callError, so startReceive has to run before any
     * failure can be reported.
     */
    private Fragment fragment;
    /**
     * Result lists are fields rather than locals; each onComplete clears its list before refilling
     * it, so a second startReceive replaces the old contents instead of appending.
     */
    private List<Feed> feedList = new ArrayList<>();
    private List<Report> reportList = new ArrayList<>();
    private List<License> licenseList = new ArrayList<>();
    private List<Post> postList = new ArrayList<>();
    private List<SummaryList.Summary> postSummaries = new ArrayList<>();
    /**
     * Latest instrument and bid/ask snapshot from the detail summary, kept so the posted lambdas
     * read the value stored just before posting.
     */
    private Instrument instrument;
    private BidaskD bidaskD;
    /**
     * Not cleared between runs, so if a later summary holds no dps_last item, resultDps gets the
     * earlier value or null.
     */
    private Dps dps;
    private List<PE> peList = new ArrayList<>();
    private List<Eps> epsList = new ArrayList<>();


    /**
     * Only stores the asset id and the Activity; no request starts until startReceive is called.
     */
    public AssetActivityBackgroundThread(String assetId, Activity context) {
        this.assetId = assetId;
        this.context = context;
    }


    /**
     * Entry point: records the fragment and runs the chain on a new thread so the database and
     * network calls start off the calling thread.
     */
    public void startReceive(Fragment fragment) {
        this.fragment = fragment;
        // A fragment that is not attached gets no request at all, so nothing is loaded for it.
        if (fragment.isAdded()) {
            // Reset so that a failure from an earlier run does not block this one.
            haveError = false;
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            getAssetFromDb(assetId);
                        }

                    }

            ).start();

        }

    }

    /**
     * Loads the latest posts about this asset, sorts them newest first, collects the entities they
     * mention and then fetches summaries for those entities, delivering both through resultPost.
     */
    private void getPosts() {
        if (haveError)
            return;


        // Asks the social service for posts attached to assetId under the type exchange.asset;
        // resultPost is only called after the second summary request succeeds.
        Rahavard365.getInstance().rahavardSDK.socialService.getPostsList(null, assetId, "exchange.asset", "chart_analysis.image", "account", null, null, null, 5, true, new SocialService.PostsListResponseHandler() {
            @Override
            public void onComplete(PostsList posts) {
                // Clear-then-add keeps postList as the single list later passed to resultPost.
                postList.clear();

                postList.addAll(posts.getData());

                // Descending by creation date-time: o2 is compared to o1, so the newest post comes
                // first.
                Collections.sort(postList, new Comparator<Post>() {
                    @Override
                    public int compare(Post o1, Post o2) {
                        return o2.getCreation_date_time().compareTo(o1.getCreation_date_time());
                    }
                });

                // Parallel lists: index i of entityIds and index i of entityTypes form one id/type
                // pair.
                List<String> entityIds = new ArrayList<>();
                List<String> entityTypes = new ArrayList<>();
                for (Post item : postList) {
                    // A pair is skipped only when the id is already listed and its last position
                    // equals the last position of the type. For example, with ids [a] and types
                    // [stock], a new pair (a, stock) gives 0 == 0 and is skipped, while (a, fund)
                    // gives -1 != 0 and is added.
                    if (item.getEntity() != null)
                        if (entityTypes.lastIndexOf(item.getEntity().getMeta().getType()) != entityIds.lastIndexOf(item.getEntity().getId()) || entityIds.lastIndexOf(item.getEntity().getId()) == -1) {
                            entityIds.add(item.getEntity().getId());
                            entityTypes.add(item.getEntity().getMeta().getType());
                        }
                }
                // Builds one filter string from the collected pairs; posts without an entity add
                // nothing to it.
                String entityAndType = Convertor.getEntitiesRegex(entityIds, entityTypes);
                // With no entity pairs the filter is null or empty, no summary request is made,
                // and resultPost is not called for this run.
                if (entityAndType != null && !entityAndType.isEmpty())
                    Rahavard365.getInstance().dataSDK.exchangeService.getSummary(entityAndType, "entity", "info", null, 0, true, new ExchangeService.SummaryResponseHandler() {
                        @Override
                        public void onComplete(SummaryList results) {
                            postSummaries.clear();

                            postSummaries.addAll(results.getResult());

                            // Posts and entity summaries are delivered together, so the subclass
                            // can match each post to its entity.
                            context.runOnUiThread(() -> resultPost(postList, postSummaries));
                        }

                        // A failure here also sets haveError, which stops any later fetch step
                        // that has not yet checked the flag.
                        @Override
                        public void onFail(String status, String message) {
                            errorMessage = message;
                            errorCode = status;
                            haveError = true;
                            callError();
                        }
                    });


            }

            @Override
            public void onFail(String status, String message) {
                errorMessage = message;
                errorCode = status;
                haveError = true;
                callError();
            }
        });
    }

    /**
     * First network step of the chain: starts the posts request, then loads the asset record and,
     * from its exchange, type and categories, fills the asset-level bundle keys before handing off
     * to getDetail.
     */
    private void getAssetFromDb(String assetId) {
        if (haveError)
            return;



        // Started before the asset query and not waited on, so posts and asset data load
        // independently.
        getPosts();

        // The include list asks for the type, exchange, entity and the category parent chain,
        // which the bundle code below reads.
        Rahavard365.getInstance().dbSDK.exchangeService.getExchangeAssets(assetId, "type,exchange,_entities,type,categories.parent,categories", null, null, true, new com.solnetix.sdk.db_sdk.services.ExchangeService.AssetsCallback() {
            @Override
            public void onComplete(AssetList assetList) {

                // Expects the query to return at least one asset; only the first one is used.
                Asset asset = assetList.getData().get(0);
                // Hands the raw asset to the subclass directly on the callback thread, not through
                // runOnUiThread as the result methods are.
                getAsset(asset);

                // Default asset type, replaced only in the no-exchange, type "2" branch below.
                String assetType = "exchange.asset";
                if (asset.getEntity() != null) {
                    bundle.putString("assetEntityId", asset.getEntity().getId());
                }
                bundle.putString("assetTypeId", asset.getType().getId());

                // An asset with no exchange and type id "2" is marked as fund.fund, gets haveNav,
                // and has its NAV values loaded by getNav from the entity id.
                if (asset.getExchange() == null) {
                    if (asset.getType().getId().equals("2")) {
                        assetType = "fund.fund";
                        bundle.putBoolean("haveNav", true);
                        getNav(asset.getEntity().getId());
                    }

                }
                bundle.putString("assetType", assetType);

                if (asset.getType() != null)
                    bundle.putString("exchangeTitle", asset.getType().getTitle());

                // Exchange ids "1" and "2" allow orders and trigger a broker-account check; ids
                // "1", "2", "4" and "5" mark the asset as a company.
                if (asset.getExchange() != null) {
                    if (asset.getExchange().getId().equals("1") || asset.getExchange().getId().equals("2")) {
                        bundle.putBoolean("validForAddOrder", true);
                        // Looks up broker accounts for the account id saved in preferences; the
                        // flag is written to the bundle whenever this callback returns.
                        Rahavard365.getInstance().rahavardSDK.tradingService.getBrokerAccounts(Rahavard365.getInstance().getPreferences().getString("account.id", null), null, true, new TradingService.BrokerAccountsHandler(context) {
                            @Override
                            public void onComplete(BrokerAccounts brokerAccounts) {
                                // True when the account has at least one broker account.
                                bundle.putBoolean("haveBrokerAccount", brokerAccounts.getData().size() > 0);
                            }
                        });
                    }
                    // Replaces the type-only title set above with "type title - exchange title"
                    // whenever an exchange is present.
                    bundle.putString("exchangeTitle", asset.getType().getTitle() + " - " + asset.getExchange().getTitle());
                    if (asset.getExchange().getId().equals("1") || asset.getExchange().getId().equals("2") || asset.getExchange().getId().equals("4") || asset.getExchange().getId().equals("5"))
                        bundle.putBoolean("isCompany", true);
                }

                // Builds the category breadcrumb from the first category whose parent chain
                // reaches a parent with id "1".
                if (asset.getCategories() != null && asset.getCategories().size() > 0) {
                    int count = 0;
                    List<String> categoryNames = new ArrayList<>();
                    String text = "";
                    // count doubles as the found flag: the outer loop stops at the first category
                    // whose chain contains a parent with id "1".
                    for (int index = 0; count == 0 && index < asset.getCategories().size(); index++) {
                        Category category = asset.getCategories().get(index);
                        categoryNames = new ArrayList<>();
                        text = "";
                        // Walks up from the category and collects short names until the node
                        // without a parent; that top node's own name is never added.
                        while (category.getParent() != null) {
                            // The category directly under parent "1" becomes categoryName. For the
                            // chain C -> B -> X(id "1") -> none, categoryName is B and
                            // categoryNames is [C, B].
                            if (category.getParent().getId().equals("1")) {
                                bundle.putString("categoryName", category.getShort_name());
                                count = 1;
                            }
                            categoryNames.add(category.getShort_name());
                            category = category.getParent();
                        }
                    }
                    // When no chain reaches id "1", no "category" key is written.
                    if (count != 0) {
                        // Reverse order puts the top-most name first. With [C, B] the text becomes
                        // "B / C", and no separator follows the last name.
                        for (int i = categoryNames.size() - 1; i >= 0; i--) {
                            if (i == 0) {
                                text = text + categoryNames.get(i);
                            } else {
                                text = text + categoryNames.get(i) + " / ";
                            }
                        }
                        bundle.putString("category", text);
                    }
                }
                // companyId stays null when the asset has no stock or the stock has no company;
                // getDetail and the company-level requests then run with that null.
                companyId = assetList.getData().get(0).getStock() != null && assetList.getData().get(0).getStock().getCompany() != null ? assetList.getData().get(0).getStock().getCompany().getId() : null;
                bundle.putString("companyId", companyId);

                // Takes the meta type from the entity when there is one, and otherwise from the
                // asset itself.
                bundle.putString("assetMetaType", (asset.getEntity() != null ? asset.getEntity().getMeta() : asset.getMeta()).getType());

                // Detail loading starts only after the asset-level keys are in the bundle, so
                // resultBundle from getDetail includes them.
                getDetail(assetId, companyId);
            }

            @Override
            public void onFail(String status, String message) {
                haveError = true;
                errorCode = status;
                errorMessage = message;
                callError();
            }
        });

    }

    /**
     * Fetches one combined summary for the asset and its company, maps each summary item by type
     * into bundle keys or direct results, and then starts the licence request and, for some entity
     * types, the company-level requests.
     */
    private void getDetail(String assetId, String companyId) {
        if (haveError)
            return;
        // The subclass's account-list load is started here with the fixed arguments "check" and
        // true, in parallel with the summary request.
        getAccountList(assetId, "check", true);

        // Company filter prefix: companyId "42" and assetId "100" give
        // "stock.company:42,exchange.asset:100", while a null companyId gives
        // "exchange.asset:100".
        String companyFilter = companyId != null ? "stock.company:" + companyId + "," : "";

        // The third argument lists every summary type the loop below handles; a type not requested
        // here never reaches the loop.
        Rahavard365.getInstance().dataSDK.exchangeService.getSummary(companyFilter + "exchange.asset:" + assetId, "entity,entity.categories.parent,entity.exchange", "instrument,return_3m,return_6m,return_9m,return_1y,liquidity_3m,liquidity_6m,liquidity_9m,liquidity_1y,instrument_state_last,trade_d,bidask_d," +
                "info,free_float_last,pb_last,value_last,growth_value_last", null, 0, true, new ExchangeService.SummaryResponseHandler() {
            @Override
            public void onComplete(SummaryList results) {
                // Ends as the entity of the last result item that has a type and either a trade
                // symbol or a short name; it stays null if no item qualifies.
                ListsItems.Entity entity = null;
                for (int i = 0; i < results.getResult().size(); i++) {
                    SummaryList.Summary item = results.getResult().get(i);
                    ListsItems.Entity entityTemp = item.getEntity();
                    // This entity check runs for every item, independently of the type-specific
                    // branches below.
                    if (entityTemp.getType() != null) {
                        if (entityTemp.getTrade_symbol() != null || entityTemp.getShort_name() != null) {
                            entity = item.getEntity();
                        }
                    }
                    // open is true only for the exact state "open"; any other state writes false.
                    if (item.getType().equals("instrument_state_last")) {
                        SummaryList.Summary.InstrumentStateLast instrumentStateLast = item.getInstrumentStateLast();
                        bundle.putString("instrumentStateLastDescription", instrumentStateLast.getDescription());
                        if (instrumentStateLast.getState().equals("open"))
                            bundle.putBoolean("open", true);
                        else
                            bundle.putBoolean("open", false);
                    }
                    if (item.getType().equals("trade_d")) {
                        TradeD tradeD = item.getTrade_d();
                        // Displays the real close price when present and falls back to the plain
                        // close price.
                        if (tradeD.getReal_close_price() != null) {
                            bundle.putString("realClosePrice", CurrencyUtils.format((tradeD.getReal_close_price())));
                        } else {
                            bundle.putString("realClosePrice", CurrencyUtils.format((tradeD.getClose_price())));
                        }
                        bundle.putString("closePriceChange", CurrencyUtils.format(tradeD.getClose_price_change()));
                        bundle.putString("realClosePriceChange", CurrencyUtils.format(tradeD.getReal_close_price_change()));

                        bundle.putInt("closePriceChangeColor", DataSetter.getTextColorProportionalValue(tradeD.getClose_price_change()));
                        bundle.putInt("realClosePriceChangeColor", DataSetter.getTextColorProportionalValue(tradeD.getReal_close_price_change()));

                        bundle.putString("closePriceChangePercent", CurrencyUtils.percentFormat(tradeD.getClose_price_change_percent()));
                        bundle.putString("realClosePriceChangePercent", CurrencyUtils.percentFormat(tradeD.getReal_close_price_change_percent()));

                        bundle.putInt("closePriceChangePercentColor", DataSetter.getTextColorProportionalValue(tradeD.getClose_price_change_percent()));
                        bundle.putInt("realClosePriceChangePercentColor", DataSetter.getTextColorProportionalValue(tradeD.getReal_close_price_change_percent()));

                        bundle.putString("closePrice", CurrencyUtils.format(tradeD.getClose_price()));
                        bundle.putString("maxTrade", CurrencyUtils.format(tradeD.getHigh_price()));
                        bundle.putString("minTrade", CurrencyUtils.format(tradeD.getLow_price()));
                        bundle.putString("openTrade", CurrencyUtils.format((tradeD.getOpen_price())));
                        // Null counts and volumes are formatted as zero instead of being skipped.
                        bundle.putString("countTrade", CurrencyUtils.format(tradeD.getTrade_count() != null ? tradeD.getTrade_count().longValue() : 0.0f));
                        bundle.putString("volumeTrade", CurrencyUtils.toShortValueForTopVolumesD(tradeD.getVolume() != null ? tradeD.getVolume().longValue() : 0L));
                        bundle.putString("valueTrade", CurrencyUtils.toShortValue(tradeD.getValue()));

                        // The trade end time is converted to a Persian date and back to Gregorian
                        // so it can be compared with today's local date.
                        LocalDate todayGregorian = new DateTime().toLocalDate();
                        LocalDate updateDateGregorian = new ConvertDate(Integer.parseInt(DateFormat.toPersainDate(tradeD.getEnd_date_time()).get(DateType.Year)),
                                Integer.parseInt(DateFormat.toPersainDate(tradeD.getEnd_date_time()).get(DateType.Month)),
                                Integer.parseInt(DateFormat.toPersainDate(tradeD.getEnd_date_time()).get(DateType.Day))).toGregorianDate().toLocalDate();


                        // A trade from today shows only its time with seconds, while an older
                        // trade shows its date instead.
                        if (todayGregorian.compareTo(updateDateGregorian) == 0) {
                            bundle.putString("time", DateFormat.toPersainDate(tradeD.getEnd_date_time()).get(DateType.TimeWithSecond));
                        } else {
                            bundle.putString("time", DateFormat.toPersainDate(tradeD.getEnd_date_time()).get(DateType.DateWithout13));
                        }
                        // The company buy/sell figures are only written when both volumes are
                        // present. A positive net is green, while zero or negative is red: buy
                        // 1500 and sell 2000 gives -500, shown in red.
                        if (tradeD.getCompany_buy_volume() != null && tradeD.getCompany_sell_volume() != null) {
                            if (tradeD.getCompany_buy_volume() - tradeD.getCompany_sell_volume() > 0)
                                bundle.putInt("companyValueColor", context.getResources().getColor(R.color.green));
                            else
                                bundle.putInt("companyValueColor", context.getResources().getColor(R.color.red));

                            // Net company volume is buy minus sell, taken as long values before
                            // formatting.
                            bundle.putString("companyValue", CurrencyUtils.toShortValue(tradeD.getCompany_buy_volume().longValue() - tradeD.getCompany_sell_volume().longValue()));


                            if (tradeD.getSumCompany() != null) {
                                bundle.putString("sumCompany", CurrencyUtils.percentFormat(tradeD.getSumCompany()));
                            }
                            if (tradeD.getSumPerson() != null) {
                                bundle.putString("sumPersonal", CurrencyUtils.percentFormat(tradeD.getSumPerson()));
                            }
                        }
                    }
                    if (item.getType().equals("growth_value_last")) {
                        bundle.putString("style", item.getGrowthValue().getStyle());
                    }
                    if (item.getType().equals("pb_last")) {
                        bundle.putString("pb", CurrencyUtils.valueFormat(item.getPb().getValue()));
                    }
                    if (item.getType().equals("free_float_last")) {
                        bundle.putString("shareFreeFloat", CurrencyUtils.percentFormat(item.getFreeFloat().getPercent()));
                    }
                    if (item.getType().equals("value_last")) {
                        bundle.putString("marketValue", CurrencyUtils.toShortValue(item.getValue().getValue()));
                        bundle.putString("size", item.getValue().getSize());
                    }
                    // The liquidity branches each store the rank for their period under a matching
                    // key such as 9monthRankValue.
                    if (item.getType().equals("liquidity_9m")) {
                        bundle.putString("9monthRankValue", CurrencyUtils.valueFormat(item.getLiquidity().getRank().longValue()));
                    }
                    if (item.getType().equals("liquidity_3m")) {
                        bundle.putString("3monthRankValue", CurrencyUtils.valueFormat(item.getLiquidity().getRank().longValue()));
                    }
                    if (item.getType().equals("liquidity_6m")) {
                        bundle.putString("6monthRankValue", CurrencyUtils.valueFormat(item.getLiquidity().getRank().longValue()));
                    }
                    if (item.getType().equals("liquidity_1y")) {
                        bundle.putString("1yearRankValue", CurrencyUtils.valueFormat(item.getLiquidity().getRank().longValue()));
                    }
                    // Each return branch stores a color and a percent text for the same return
                    // value, under keys named after the period.
                    if (item.getType().equals("return_1y")) {
                        bundle.putInt("1yearValueColor", DataSetter.getTextColorProportionalValue(item.getReturn().getRet()));
                        bundle.putString("1yearValue", CurrencyUtils.percentFormat(item.getReturn().getRet()));
                    }
                    if (item.getType().equals("return_3m")) {
                        bundle.putInt("3monthValueColor", DataSetter.getTextColorProportionalValue(item.getReturn().getRet()));
                        bundle.putString("3monthValue", CurrencyUtils.percentFormat(item.getReturn().getRet()));
                    }
                    if (item.getType().equals("return_6m")) {
                        bundle.putInt("6monthValueColor", DataSetter.getTextColorProportionalValue(item.getReturn().getRet()));
                        bundle.putString("6monthValue", CurrencyUtils.percentFormat(item.getReturn().getRet()));
                    }
                    if (item.getType().equals("return_9m")) {
                        bundle.putInt("9monthValueColor", DataSetter.getTextColorProportionalValue(item.getReturn().getRet()));
                        bundle.putString("9monthValue", CurrencyUtils.percentFormat(item.getReturn().getRet()));
                    }

                    // Instrument and bid/ask data skip the bundle and go straight to their own
                    // result methods as soon as they are seen.
                    if (item.getType().equals("instrument")) {
                        instrument = item.getInstrument();
                        context.runOnUiThread(() -> resultInstrument(instrument));
                    }

                    // The field is set before posting, and the lambda reads the field, so a later
                    // bidask_d item in the same loop would be the one delivered.
                    if (item.getType().equals("bidask_d")) {
                        bidaskD = item.getBidask_d();
                        context.runOnUiThread(() -> resultBidaskD(bidaskD));
                    }

                }
                // Combined with the next line: with an entity, the symbol is its trade symbol or,
                // failing that, its short name; without one it is null.
                String tradeSymbol = entity != null ? entity.getShort_name() : null;

                tradeSymbol = entity != null ? entity.getTrade_symbol() != null ? entity.getTrade_symbol() : entity.getShort_name() : tradeSymbol;
                bundle.putString("tradeSymbolText", tradeSymbol);

                String tradeName = entity != null ? entity.getShort_name() : null;
                bundle.putString("tradeName", tradeName);

                // Assumes that a selected entity always has a type; the selection loop only keeps
                // entities whose type is non-null.
                String entityTypeId = entity != null ? entity.getType().getId() : null;


                bundle.putString("entityTypeId", entityTypeId);
                // The bundle is posted once all summary items are mapped; keys that callbacks add
                // later show up only when it is posted again.
                context.runOnUiThread(() -> resultBundle(bundle));
                // Licences are requested for every asset once the details have loaded.
                getLicenceForClockAndChart();
                // Reports, EPS/PE/DPS and feeds are requested only for entity types "1" and "7",
                // all filtered by the companyId found in getAssetFromDb.
                if (entity != null && (entity.getType().getId().equals("1") || entity.getType().getId().equals("7"))) {
                    getReports(companyId);
                    getEpsAndPeAndDps(companyId);
                    getFeeds(companyId);
                }

            }

            @Override
            public void onFail(String status, String message) {
                errorCode = status;
                errorMessage = message;
                haveError = true;
                callError();
            }
        });
    }

    /**
     * Loads the latest EPS, PE and DPS summaries for the company and delivers the EPS and PE lists
     * together and the DPS value separately.
     */
    final void getEpsAndPeAndDps(String companyId) {

        if (haveError)
            return;

        // Only the company filter is sent; no entity include is requested for this summary.
        Rahavard365.getInstance().dataSDK.exchangeService.getSummary("stock.company:" + companyId, null
                , "eps_last,pe_last,dps_last", null, 0, true, new ExchangeService.SummaryResponseHandler() {
                    @Override
                    public void onComplete(SummaryList results) {
                        // Both lists are cleared before refilling, so items from an earlier run do
                        // not carry over.
                        peList.clear();
                        epsList.clear();
                        for (int i = 0; i < results.getResult().size(); i++) {
                            SummaryList.Summary item = results.getResult().get(i);
                            if (item.getType().equals("pe_last")) {
                                peList.addAll(item.getPe_last().getItems());

                            }
                            if (item.getType().equals("eps_last")) {
                                epsList.addAll(item.getEps_last().getItems());

                            }
                            // When several dps_last items arrive, the last one wins.
                            if (item.getType().equals("dps_last")) {
                                dps = item.getDps();

                            }
                        }
                        // Two separate UI posts: EPS/PE are delivered first, then DPS, which may
                        // be null if no dps_last item has ever arrived.
                        context.runOnUiThread(() -> resultEpsAndPe(epsList, peList));
                        context.runOnUiThread(() -> resultDps(dps));


                    }

                    @Override
                    public void onFail(String status, String message) {

                        errorCode = status;
                        errorMessage = message;
                        haveError = true;
                        callError();
                    }
                });

    }

    /**
     * Fetches the licences of the account id saved in preferences and passes them to
     * resultLicense.
     */
    final void getLicenceForClockAndChart() {
        if (haveError)
            return;

        // A missing preference gives a null account id, which is passed to the service as is.
        String accountId = Rahavard365.getInstance().getPreferences().getString("account.id", null);
        Rahavard365.getInstance().rahavardSDK.licenseSrevice.getAccountLicense(accountId, true, new LicenseSrevice.AccountLicenseHandler() {
            @Override
            public void onComplete(LicenseList licenses) {
                licenseList.clear();
                licenseList.addAll(licenses.getData());
                context.runOnUiThread(() -> resultLicense(licenseList));

            }

            @Override
            public void onFail(String status, String message) {
                errorMessage = message;
                errorCode = status;
                haveError = true;
                callError();
            }
        });

    }

    /**
     * Fetches company reports, sorts them newest first and delivers them through resultReport.
     */
    final void getReports(String companyId) {
        if (haveError)
            return;
        // The include string requests titles and subtitles, and 5 is passed as one of the query
        // arguments.
        Rahavard365.getInstance().dbSDK.exchangeService.getReports(companyId, null, "title,subtitles.subtitle", 5, true, new com.solnetix.sdk.db_sdk.services.ExchangeService.ReportsCallback() {
            @Override
            public void onComplete(ReportList results) {
                reportList.clear();
                reportList.addAll(results.getData());
                // The sort compares o2 to o1, so the latest report date comes first.
                if (results.getData().size() > 0)
                    Collections.sort(reportList, new Comparator<Report>() {
                        @Override
                        public int compare(Report o1, Report o2) {
                            return o2.getDate().compareTo(o1.getDate());
                        }
                    });
                context.runOnUiThread(() -> resultReport(reportList));
            }

            @Override
            public void onFail(String status, String message) {
                errorCode = status;
                errorMessage = message;
                haveError = true;
                callError();
            }
        });
    }

    /**
     * Fetches feed items for the company, newest first, and delivers them through resultFeed.
     */
    final void getFeeds(String companyId) {
        if (haveError)
            return;
        // The company id is queried under the stock.company type; this runs only from the
        // entity-type branch in getDetail.
        Rahavard365.getInstance().dataSDK.feedService.getFeeds(companyId, "stock.company", null, null, 5, true, new FeedService.FeedsResponseHandler() {
            @Override
            public void onComplete(FeedList results) {
                feedList.clear();
                feedList.addAll(results.getData());
                // Descending by date-time, the same ordering rule as posts and reports.
                Collections.sort(feedList, new Comparator<Feed>() {
                    @Override
                    public int compare(Feed o1, Feed o2) {
                        return o2.getDate_time().compareTo(o1.getDate_time());
                    }
                });

                context.runOnUiThread(() -> resultFeed(feedList));
            }

            @Override
            public void onFail(String status, String message) {
                errorMessage = message;
                errorCode = status;
                haveError = true;
                callError();
            }
        });
    }

    /**
     * Loads the daily value summary of a fund and writes its bid, redemption and statistical
     * prices, changes, percents and colors into the shared bundle.
     */
    private void getNav(String entityId) {
        if (haveError)
            return;

        // Started from getAssetFromDb only for no-exchange assets of type "2", with the fund
        // entity id as the filter.
        Rahavard365.getInstance().dataSDK.exchangeService.getSummary("fund.fund:" + entityId, null,
                "value_d", null, 0, true, new ExchangeService.SummaryResponseHandler() {
                    @Override
                    public void onComplete(SummaryList results) {
                        // Only the first summary result is read.
                        ValueD valueD = results.getResult().get(0).getValueD();
                        bundle.putString("realClosePrice", CurrencyUtils.format(valueD.getBid_price()));
                        bundle.putString("realClosePriceChange", CurrencyUtils.format(valueD.getBid_price_change()));
                        bundle.putString("realClosePriceChangePercent", CurrencyUtils.percentFormat(valueD.getBid_price_change_percent()));
                        // The fund's bid price also fills the realClosePrice keys that trade_d
                        // sets for exchange assets. Colors are written only for non-zero changes:
                        // above zero is green, below zero is red, and exactly zero leaves any
                        // earlier color under that key.
                        if (valueD.getBid_price_change().compareTo(BigDecimal.ZERO) == 1)
                            bundle.putInt("realClosePriceChangeColor", context.getResources().getColor(R.color.green));
                        else if (valueD.getBid_price_change().compareTo(BigDecimal.ZERO) == -1)
                            bundle.putInt("realClosePriceChangeColor", context.getResources().getColor(R.color.red));


                        if (valueD.getBid_price_change_percent().compareTo(BigDecimal.ZERO) == 1)
                            bundle.putInt("realClosePriceChangePercentColor", context.getResources().getColor(R.color.green));
                        else if (valueD.getBid_price_change_percent().compareTo(BigDecimal.ZERO) == -1)
                            bundle.putInt("realClosePriceChangePercentColor", context.getResources().getColor(R.color.red));

                        // The bid values are stored a second time under their own bid-specific
                        // keys.
                        bundle.putString("bidPrice", CurrencyUtils.format(valueD.getBid_price()));
                        bundle.putString("bidPriceChange", CurrencyUtils.format(valueD.getBid_price_change()));
                        bundle.putString("bidPriceChangePercent", CurrencyUtils.percentFormat(valueD.getBid_price_change_percent()));

                        bundle.putString("redemptionPrice", CurrencyUtils.format(valueD.getRedemption_price()));
                        bundle.putString("redemptionPriceChange", CurrencyUtils.format(valueD.getRedemption_price_change()));
                        bundle.putString("redemptionPriceChangePercent", CurrencyUtils.percentFormat(valueD.getRedemption_price_change_percent()));

                        bundle.putString("statisticalPrice", CurrencyUtils.format(valueD.getStatistical_price()));
                        bundle.putString("statisticalPriceChange", CurrencyUtils.format(valueD.getStatistical_price_change()));
                        bundle.putString("statisticalPriceChangePercent", CurrencyUtils.percentFormat(valueD.getStatistical_price_change_percent()));


                        // The same color rule is repeated for each price kind and its percent, so
                        // each displayed change has its own color key.
                        if (valueD.getBid_price_change().compareTo(BigDecimal.ZERO) == 1)
                            bundle.putInt("bidPriceChangeColor", context.getResources().getColor(R.color.green));
                        else if (valueD.getBid_price_change().compareTo(BigDecimal.ZERO) == -1)
                            bundle.putInt("bidPriceChangeColor", context.getResources().getColor(R.color.red));


                        if (valueD.getBid_price_change_percent().compareTo(BigDecimal.ZERO) == 1)
                            bundle.putInt("bidPriceChangePercentColor", context.getResources().getColor(R.color.green));
                        else if (valueD.getBid_price_change_percent().compareTo(BigDecimal.ZERO) == -1)
                            bundle.putInt("bidPriceChangePercentColor", context.getResources().getColor(R.color.red));

                        if (valueD.getRedemption_price_change().compareTo(BigDecimal.ZERO) == 1)
                            bundle.putInt("redemptionPriceChangeColor", context.getResources().getColor(R.color.green));
                        else if (valueD.getRedemption_price_change().compareTo(BigDecimal.ZERO) == -1)
                            bundle.putInt("redemptionPriceChangeColor", context.getResources().getColor(R.color.red));


                        if (valueD.getRedemption_price_change_percent().compareTo(BigDecimal.ZERO) == 1)
                            bundle.putInt("redemptionPriceChangePercentColor", context.getResources().getColor(R.color.green));
                        else if (valueD.getRedemption_price_change_percent().compareTo(BigDecimal.ZERO) == -1)
                            bundle.putInt("redemptionPriceChangePercentColor", context.getResources().getColor(R.color.red));

                        if (valueD.getStatistical_price_change().compareTo(BigDecimal.ZERO) == 1)
                            bundle.putInt("statisticalPriceChangeColor", context.getResources().getColor(R.color.green));
                        else if (valueD.getStatistical_price_change().compareTo(BigDecimal.ZERO) == -1)
                            bundle.putInt("statisticalPriceChangeColor", context.getResources().getColor(R.color.red));


                        if (valueD.getStatistical_price_change_percent().compareTo(BigDecimal.ZERO) == 1)
                            bundle.putInt("statisticalPriceChangePercentColor", context.getResources().getColor(R.color.green));
                        else if (valueD.getStatistical_price_change_percent().compareTo(BigDecimal.ZERO) == -1)
                            bundle.putInt("statisticalPriceChangePercentColor", context.getResources().getColor(R.color.red));

                        // Posts the bundle again so the subclass sees the NAV keys; this can
                        // happen before or after getDetail posts the same bundle.
                        context.runOnUiThread(() -> resultBundle(bundle));

                    }

                    @Override
                    public void onFail(String status, String message) {
                        haveError = true;
                        errorCode = status;
                        errorMessage = message;
                        callError();
                    }
                });
    }


    /**
     * Shared failure path for all onFail handlers, which set errorCode, errorMessage and haveError
     * before calling it.
     */
    final void callError() {
        // The failure is delivered only while the fragment is still attached and the flag is set.
        if (fragment.isAdded() && haveError){
            context.runOnUiThread(() -> resultFail(errorMessage, errorCode));
        }
    }



    /**
     * Receives the company reports, newest first.
     */
    public abstract void resultReport(List<Report> reportList);

    /**
     * Receives the company feed items, newest first.
     */
    public abstract void resultFeed(List<Feed> feedList);

    /**
     * Receives the licences of the saved account.
     */
    public abstract void resultLicense(List<License> licenseList);

    /**
     * Called on the UI thread with the message and status of the request that failed.
     */
    public abstract void resultFail(String errorMessage, String errorCode);

    /**
     * Invoked from getDetail with the asset id, "check" and true, beside the summary request.
     */
    public abstract void getAccountList(String id, String password, boolean refresh);

    /**
     * Receives the bid/ask snapshot found in the detail summary.
     */
    public abstract void resultBidaskD(BidaskD bidaskD);

    /**
     * Receives the instrument found in the detail summary.
     */
    public abstract void resultInstrument(Instrument instrument);

    /**
     * Can be called more than once per run with the same Bundle instance as more keys are filled.
     */
    public abstract void resultBundle(Bundle bundle);

    /**
     * Receives the sorted posts together with the summaries of the entities they mention.
     */
    public abstract void resultPost(List<Post> postList, List<SummaryList.Summary> postSummaries);

    /**
     * Receives EPS and PE lists from the latest company summary.
     */
    public abstract void resultEpsAndPe(List<Eps> epsList, List<PE> peList);

    /**
     * May receive null when no DPS summary has been loaded.
     */
    public abstract void resultDps(Dps dps);

    /**
     * Called with the first loaded asset before any asset-level bundle key is written.
     */
    protected abstract void getAsset(Asset asset);

}
