/*
 * Turns each request into a GET call on DbSDK.execute, with a path under exchange/ and a flat run
 * of query names and values, then routes the reply back to a typed callback. On success the body
 * is decoded as UTF-8 and handed to ApiHelper.complete together with the list class to parse into.
 * On failure, ApiHelper.reportFailure gets the status, headers and body. Four time-series calls
 * first merge a from and a to bound into one date_time value, and every query also carries a fixed
 * meta.state filter beside the caller's arguments. The class keeps no state, so calls do not
 * depend on one another or on their order.
 */
package com.solnetix.sdk.db_sdk.services;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solnetix.sdk.data_sdk.models.exchange.RequestTypes;
import com.solnetix.sdk.data_sdk.models.exchange.ValuesList;
import com.solnetix.sdk.db_sdk.DbSDK;
import com.solnetix.sdk.db_sdk.models.exchange.AssetCategoryList;
import com.solnetix.sdk.db_sdk.models.exchange.AssetList;
import com.solnetix.sdk.db_sdk.models.exchange.AssetTypeList;
import com.solnetix.sdk.db_sdk.models.exchange.ExchangeList;
import com.solnetix.sdk.db_sdk.models.exchange.IndexList;
import com.solnetix.sdk.db_sdk.models.exchange.Instruments;
import com.solnetix.sdk.db_sdk.models.exchange.ReportList;
import com.solnetix.sdk.db_sdk.models.exchange.TradesList;
import com.solnetix.sdk.utils.ApiHelper;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * Asynchronous wrappers over DbSDK.execute for the exchange endpoints. Each method returns at
 * once, and the outcome arrives later through its callback: onComplete with the parsed body, or
 * onFail with a code and a message. Overloads without sync pass false.
 */
public class ExchangeService {

    /**
     * There are no fields to set up, so one instance can serve any number of calls; nothing in
     * this class is shared between them.
     */
    public ExchangeService() {
    }

    /**
     * Fetches trades with sort key -date_time, restricted to instrument.market.id 1. The query is
     * read as name/value pairs, and tradesType sits in a name slot, so it names the field that
     * assetId is matched on. count goes out as _count, dateTimeOp as date_time_op, metaVersionFrom
     * as meta.version and metaVersionOp as meta.version_op, beside the merged date_time value and
     * the fixed meta.state updated with operator lte.
     */
    public void getTrades(String tradesType,
                          String assetId,
                          String dateTimeFrom,
                          String dateTimeTo,
                          String dateTimeOp,
                          String metaVersionFrom,
                          String metaVersionOp,
                          int count,
                          boolean sync,
                          final TradesCallback callback) {
        // The empty start value never reaches the query, because each of the three branches below
        // replaces it.
        String dateTime = "";

        // Both bounds are present, so they are joined with a comma: from "A" and to "B" give
        // "A,B".
        if((dateTimeFrom != null) && (dateTimeTo != null)){
            dateTime = dateTimeFrom + "," + dateTimeTo;
        }else if((dateTimeFrom == null)^(dateTimeTo == null)){
            // The XOR is true only when exactly one bound is null, and the other one is sent
            // alone: from null and to "B" give "B".
            dateTime = dateTimeFrom == null ? dateTimeTo: dateTimeFrom;
        }else{
            // Neither bound is given, so date_time is passed as null, still paired with its name
            // like any other value.
            dateTime = null;
        }

        // sync is forwarded untouched, and the handler below is the only route by which the
        // callback is reached.
        DbSDK.execute(RequestTypes.Get, sync, "exchange/trades", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Starts as null so that a value still exists for ApiHelper.complete if decoding
                // throws.
                String response = null;
                try {
                    // Java platforms are required to support UTF-8, so the catch below is not
                    // expected to run.
                    response = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Passes the text, TradesList as the type to build and both callback methods to
                // ApiHelper.complete, leaving it to reach the caller from this path.
                ApiHelper.complete(response, TradesList.class, callback::onComplete, callback::onFail);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Status, headers and raw body go to ApiHelper.reportFailure with onFail only. The
                // Throwable error is not passed on, and onComplete is never called from here.
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }
        },"_count",count, "date_time_op",dateTimeOp, "date_time",dateTime, tradesType, assetId, "instrument.market.id","1",
                "_sort","-date_time", "meta.state","updated", "meta.state_op", "lte","meta.version",metaVersionFrom, "meta.version_op",metaVersionOp);
    }

    /**
     * Builds the same query as getTrades, including the fixed market id 1 and the tradesType name
     * slot, but sends it to exchange/intradaytrades; the results also parse as TradesList.
     */
    public void getIntradayTrades(String tradesType,
                          String assetId,
                          String dateTimeFrom,
                          String dateTimeTo,
                          String dateTimeOp,
                          String metaVersionFrom,
                          String metaVersionOp,
                          int count,
                          boolean sync,
                          final TradesCallback callback) {
        String dateTime = "";

        // Merges the bounds as getTrades does: "A" and "B" become "A,B", a single bound is sent
        // alone, and no bound gives null.
        if((dateTimeFrom != null) && (dateTimeTo != null)){
            dateTime = dateTimeFrom + "," + dateTimeTo;
        }else if((dateTimeFrom == null)^(dateTimeTo == null)){
            dateTime = dateTimeFrom == null ? dateTimeTo: dateTimeFrom;
        }else{
            dateTime = null;
        }

        // Only the path separates this request from the one in getTrades.
        DbSDK.execute(RequestTypes.Get, sync, "exchange/intradaytrades", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = null;
                try {
                    response = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Intraday trades share the TradesList type with the other trades, so one
                // TradesCallback serves both.
                ApiHelper.complete(response, TradesList.class, callback::onComplete, callback::onFail);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Same failure path as getTrades: only onFail is reached, and the Throwable is
                // dropped.
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }
        },"_count",count, "date_time_op",dateTimeOp, "date_time",dateTime, tradesType, assetId, "instrument.market.id","1",
                "_sort","-date_time", "meta.state","updated", "meta.state_op", "lte", "meta.version",metaVersionFrom,"meta.version_op",metaVersionOp);
    }

    /**
     * Fetches values for one index, sent as index.id, with sort key -date_time and the same
     * date_time, meta.state and meta.version filters as the trade calls. Unlike them, it carries
     * no market filter and no caller-chosen field name, and the body parses as the ValuesList type
     * from the data_sdk models package.
     */
    public void getIndexValues(String indexId,
                               String dateTimeFrom,
                               String dateTimeTo,
                               String dateTimeOp,
                               String metaVersionFrom,
                               String metaVersionOp,
                               int count,
                               boolean sync,
                               final ValuesCallback callback) {

        String dateTime = "";

        // Two bounds are joined with a comma, so "A" and "B" give "A,B".
        if((dateTimeFrom != null) && (dateTimeTo != null)){
            dateTime = dateTimeFrom + "," + dateTimeTo;
        }else if((dateTimeFrom == null)^(dateTimeTo == null)){
            // With only one bound, that bound is sent without a comma.
            dateTime = dateTimeFrom == null ? dateTimeTo: dateTimeFrom;
        }else{
            // With no bounds, date_time is sent as null.
            dateTime = null;
        }

        // Path exchange/indexvalues. The parameter order differs from the trade calls, but each
        // value still follows its own name.
        DbSDK.execute(RequestTypes.Get, sync, "exchange/indexvalues", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = null;
                try {
                    response = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // ValuesList is the type that ValuesCallback shares with getIndexIntradayValues
                // and FundService.getFundValues.
                ApiHelper.complete(response, ValuesList.class, callback::onComplete, callback::onFail);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failures reach onFail through ApiHelper.reportFailure; the error object is not
                // forwarded.
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }
        },"date_time_op",dateTimeOp, "date_time",dateTime, "_count",count, "index.id",indexId, "_sort","-date_time",
                "meta.state","updated", "meta.state_op", "lte", "meta.version",metaVersionFrom,"meta.version_op",metaVersionOp);
    }

    /**
     * Mirrors getIndexValues but sends to exchange/indexintradayvalues, with identical parameters
     * and the same ValuesList result.
     */
    public void getIndexIntradayValues(String indexId,
                               String dateTimeFrom,
                               String dateTimeTo,
                               String dateTimeOp,
                               String metaVersionFrom,
                               String metaVersionOp,
                               int count,
                               boolean sync,
                               final ValuesCallback callback) {
        String dateTime = "";

        // Both bounds, one bound or none give "A,B", the lone bound, or null, as in
        // getIndexValues.
        if((dateTimeFrom != null) && (dateTimeTo != null)){
            dateTime = dateTimeFrom + "," + dateTimeTo;
        }else if((dateTimeFrom == null)^(dateTimeTo == null)){
            dateTime = dateTimeFrom == null ? dateTimeTo: dateTimeFrom;
        }else{
            dateTime = null;
        }

        // Only this path differs from getIndexValues.
        DbSDK.execute(RequestTypes.Get, sync, "exchange/indexintradayvalues", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = null;
                try {
                    response = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ApiHelper.complete(response, ValuesList.class, callback::onComplete, callback::onFail);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }
        },"date_time_op",dateTimeOp, "date_time",dateTime, "_count",count, "index.id",indexId, "_sort","-date_time",
                "meta.state","updated", "meta.state_op", "lte", "meta.version",metaVersionFrom,"meta.version_op",metaVersionOp);
    }

    /**
     * Fetches reports filtered by stock.company.id and report id, with optional _expand, capped by
     * _count and sorted on -date. No date or meta.version filters apply here; the only fixed
     * filter is meta.state updated with operator lte.
     */
    public void getReports(String companyId,
                           String reportId,
                           String reportExpand,
                           int count,
                           boolean sync,
                           final ReportsCallback callback) {
        // Path exchange/reports. A null companyId or reportId is still sent with its name, and
        // DbSDK.execute decides what to do with it.
        DbSDK.execute(RequestTypes.Get, sync, "exchange/reports", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = null;
                try {
                    response = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ApiHelper.complete(response, ReportList.class, callback::onComplete, callback::onFail);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Only onFail is reached on failure, with status, headers and body.
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }
        },"stock.company.id", companyId, "id", reportId, "_expand", reportExpand, "_count",count, "_sort","-date",
                "meta.state","updated", "meta.state_op", "lte");
    }

    /**
     * Fetches assets by id and exchange.id, and exchangeOp is sent as exchange.id_op to choose the
     * comparison. Its fixed filter is meta.state deleted with operator lt, unlike the updated and
     * lte pair of the time-series calls. There is no _count and no sort.
     */
    public void getExchangeAssets (String assetId,
                                   String assetExpand,
                                   String exchangeId,
                                   String exchangeOp,
                                   boolean sync,
                                   final AssetsCallback callback) {
        // Path exchange/assets; the reply parses as AssetList.
        DbSDK.execute(RequestTypes.Get, sync, "exchange/assets", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = null;
                try {
                    response = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ApiHelper.complete(response, AssetList.class, callback::onComplete, callback::onFail);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The failure path matches the other calls: ApiHelper.reportFailure with onFail.
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }
        }, "meta.state", "deleted", "meta.state_op", "lt", "_expand", assetExpand, "id", assetId, "exchange.id", exchangeId, "exchange.id_op", exchangeOp);
    }

    /**
     * Fetches asset categories. assetCategoryParentIds goes out as category.parent.id and
     * assetParentCategoryId as category.id; keep that mapping when changing callers. The fixed
     * filter is meta.state deleted with lt, and count caps the result through _count.
     */
    public void getExchangeAssetCategories (String assetCategoryParentIds,
                                            String assetParentCategoryId,
                                            String assetCategoryExpand,
                                            int count,
                                            boolean sync,
                                            final AssetCategoriesCallback callback) {
        // Path exchange/assetcategories; results parse as AssetCategoryList.
        DbSDK.execute(RequestTypes.Get, sync, "exchange/assetcategories", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = null;
                try {
                    response = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ApiHelper.complete(response, AssetCategoryList.class, callback::onComplete, callback::onFail);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }
        }, "meta.state", "deleted", "meta.state_op", "lt", "_expand", assetCategoryExpand, "category.parent.id", assetCategoryParentIds,
                "category.id", assetParentCategoryId, "_count", count);

    }

    /**
     * Fetches indexes by id with optional _expand. exchange.id_op notnull is sent with no
     * exchange.id value beside it, and meta.state deleted with lt is fixed.
     */
    public void getExchangeIndexes(String indexId,
                                   String indexExpand,
                                   boolean sync,
                                   final IndexesCallback callback) {
        // Path exchange/indexes; the reply parses as IndexList.
        DbSDK.execute(RequestTypes.Get, sync, "exchange/indexes", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = null;
                try {
                    response = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ApiHelper.complete(response, IndexList.class, callback::onComplete, callback::onFail);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }
        }, "id", indexId, "meta.state", "deleted", "meta.state_op", "lt", "exchange.id_op", "notnull", "_expand", indexExpand);
    }

    /**
     * Looks up instruments by asset.id and market.id with _expand, under the same fixed
     * exchange.id_op notnull and meta.state deleted lt filters as getExchangeIndexes. The reply
     * parses as Instruments rather than a type named as a list.
     */
    public void getInstrument (String assetId,
                               String marketId,
                               String expand,
                               boolean sync,
                               final InstrumentCallback callback) {
        DbSDK.execute(RequestTypes.Get, sync, "exchange/instruments", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = null;
                try {
                    response = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ApiHelper.complete(response, Instruments.class, callback::onComplete, callback::onFail);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }
        }, "_expand", expand, "asset.id", assetId, "market.id", marketId, "meta.state", "deleted", "meta.state_op", "lt", "exchange.id_op", "notnull");
    }

    /**
     * exchangeIds is sent as a single id value and is never split here. Unlike most calls, this
     * one has no overload without sync.
     */
    public void getExchanges (String exchangeIds,
                              boolean sync,
                              final ExchangeCallback callback) {
        // The id value goes out as given, and meta.state deleted with lt are the only other
        // filters.
        DbSDK.execute(RequestTypes.Get, sync, "exchange/exchanges", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = null;
                try {
                    response = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ApiHelper.complete(response, ExchangeList.class, callback::onComplete, callback::onFail);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }
        }, "id", exchangeIds, "meta.state", "deleted", "meta.state_op", "lt");
    }

    /**
     * assetTypeIds is sent as a single id value. Like getExchanges, it has no overload without
     * sync.
     */
    public void getAssetTypes (String assetTypeIds,
                               boolean sync,
                               final AssetTypeCallback callback) {
        // Same shape as getExchanges, on path exchange/assettypes, and parsed as AssetTypeList.
        DbSDK.execute(RequestTypes.Get, sync, "exchange/assettypes", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = null;
                try {
                    response = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ApiHelper.complete(response, AssetTypeList.class, callback::onComplete, callback::onFail);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }
        }, "id", assetTypeIds, "meta.state", "deleted", "meta.state_op", "lt");
    }

    /**
     * Delegates with sync false.
     */
    public void getTrades(String tradesType,
                          String assetId,
                          String dateTimeFrom,
                          String dateTimeTo,
                          String dateTimeOp,
                          String metaVersionFrom,
                          String metaVersionOp,
                          int count,
                          final TradesCallback callback) {
        getTrades(tradesType, assetId, dateTimeFrom, dateTimeTo, dateTimeOp, metaVersionFrom,metaVersionOp,count, false,callback);

    }

    /**
     * Delegates with sync false.
     */
    public void getIntradayTrades(String tradesType,
                          String assetId,
                          String dateTimeFrom,
                          String dateTimeTo,
                          String dateTimeOp,
                          String metaVersionFrom,
                          String metaVersionOp,
                          int count,
                          final TradesCallback callback) {
        getIntradayTrades(tradesType, assetId, dateTimeFrom, dateTimeTo, dateTimeOp, metaVersionFrom,metaVersionOp,count, false,callback);

    }

    /**
     * Delegates with sync false.
     */
    public void getIndexValues(String indexId,
                               String dateTimeFrom,
                               String dateTimeTo,
                               String dateTimeOp,
                               String metaVersionFrom,
                               String metaVersionOp,
                               int count,
                               final ValuesCallback callback) {
        getIndexValues(indexId,dateTimeFrom, dateTimeTo, dateTimeOp, metaVersionFrom, metaVersionOp, count, false, callback);
    }

    /**
     * Delegates with sync false.
     */
    public void getIndexIntradayValues(String indexId,
                               String dateTimeFrom,
                               String dateTimeTo,
                               String dateTimeOp,
                               String metaVersionFrom,
                               String metaVersionOp,
                               int count,
                               final ValuesCallback callback) {
        getIndexIntradayValues(indexId, dateTimeFrom, dateTimeTo, dateTimeOp, metaVersionFrom, metaVersionOp, count, false, callback);
    }

    /**
     * Delegates with sync false.
     */
    public void getReports(String companyId,
                           String reportId,
                           String reportExpand,
                           int count,
                           final ReportsCallback callback) {
        getReports(companyId, reportId, reportExpand, count, false, callback);
    }

    /**
     * Delegates with sync false.
     */
    public void getExchangeAssets (String assetId,
                                   String assetExpand,
                                   String exchangeId,
                                   String exchangeOp,
                                   final AssetsCallback callback) {
        getExchangeAssets(assetId, assetExpand, exchangeId,exchangeOp, false,callback);
    }

    /**
     * Delegates with sync false, keeping the argument order of the full overload.
     */
    public void getExchangeAssetCategories (String assetCategoryParentIds,
                                            String assetParentCategoryId,
                                            String assetCategoryExpand,
                                            int count,
                                            final AssetCategoriesCallback callback) {
        getExchangeAssetCategories(assetCategoryParentIds, assetParentCategoryId, assetCategoryExpand, count,
                false,
                callback);
    }

    /**
     * Delegates with sync false.
     */
    public void getExchangeIndexes(String indexId,
                                   String indexExpand,
                                   final IndexesCallback callback) {
        getExchangeIndexes(indexId, indexExpand, false, callback);
    }

    /**
     * Delegates with sync false. expand is forwarded unchanged, so it is sent as _expand
     * on instruments.
     */
    public void getInstrument (String assetId,
                               String marketId,
                               String expand,
                               final InstrumentCallback callback) {
        getInstrument(assetId, marketId, expand, false, callback);
    }

    /**
     * Used by getTrades and getIntradayTrades in all four of their overloads.
     */
    public interface TradesCallback{
        void onComplete(TradesList tradesList);

        void onFail(String code, String message);
    }

    /**
     * Shared by getIndexValues, getIndexIntradayValues and FundService.getFundValues, so a change
     * here reaches fund values too.
     */
    public interface ValuesCallback{
        void onComplete(ValuesList values);

        void onFail(String code, String message);
    }

    /**
     * Receives getReports results. Its onFail is handed both to ApiHelper.reportFailure and to
     * ApiHelper.complete.
     */
    public interface ReportsCallback{
        void onComplete(ReportList reports);

        void onFail(String code, String message);
    }

    /**
     * Serves both getExchangeAssets overloads.
     */
    public interface AssetsCallback{
        void onComplete(AssetList assets);

        void onFail(String code, String message);
    }

    /**
     * Only getExchanges uses it.
     */
    public interface ExchangeCallback{
        void onComplete(ExchangeList exchanges);

        void onFail(String code, String message);
    }

    /**
     * Only getAssetTypes uses it.
     */
    public interface AssetTypeCallback{
        void onComplete(AssetTypeList assetTypes);

        void onFail(String code, String message);
    }

    /**
     * Serves both getExchangeAssetCategories overloads.
     */
    public interface AssetCategoriesCallback{
        void onComplete(AssetCategoryList assetCategories);

        void onFail(String code, String message);
    }

    /**
     * Serves both getExchangeIndexes overloads.
     */
    public interface IndexesCallback{
        void onComplete(IndexList indexes);

        void onFail(String code, String message);
    }

    /**
     * Delivers one Instruments object from getInstrument.
     */
    public interface InstrumentCallback{
        void onComplete(Instruments instruments);

        void onFail(String code, String message);
    }

}
