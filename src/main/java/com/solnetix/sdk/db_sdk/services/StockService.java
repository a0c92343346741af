/*
 * Wraps the stock endpoints: each public method turns its arguments into named query pairs and
 * passes them, with a fixed path and a sync flag, to DbSDK.execute together with an anonymous
 * AsyncHttpResponseHandler. On success the handler decodes the response bytes as UTF-8, parses
 * them with Gson into the list model for that endpoint, and passes the result to the matching
 * callback's onComplete. On failure it sends status, headers and body through
 * ApiHelper.reportFailure to onFail. The service has no fields, so calls share no state and can
 * run in any order. The item queries take a statement id (cash_flow.id, profit_loss.id,
 * balance_sheet.id) instead of a company id.
 */
package com.solnetix.sdk.db_sdk.services;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solnetix.sdk.data_sdk.models.exchange.RequestTypes;
import com.solnetix.sdk.db_sdk.DbSDK;
import com.solnetix.sdk.db_sdk.models.stock.AnnouncementType;
import com.solnetix.sdk.db_sdk.models.stock.BalanceSheetFieldList;
import com.solnetix.sdk.db_sdk.models.stock.BalanceSheetItemList;
import com.solnetix.sdk.db_sdk.models.stock.BalanceSheetList;
import com.solnetix.sdk.db_sdk.models.stock.CapitalChangeList;
import com.solnetix.sdk.db_sdk.models.stock.CashFlowItemList;
import com.solnetix.sdk.db_sdk.models.stock.CashFlowList;
import com.solnetix.sdk.db_sdk.models.stock.CompanyList;
import com.solnetix.sdk.db_sdk.models.stock.EpsList;
import com.solnetix.sdk.db_sdk.models.stock.ProfitLossItemList;
import com.solnetix.sdk.db_sdk.models.stock.ProfitLossList;
import com.solnetix.sdk.utils.ApiHelper;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * Builds filtered GET queries for the stock endpoints and hands them to DbSDK.execute. Methods
 * return nothing: each result or error reaches the caller only through the callback passed in,
 * exactly once per request on the paths shown. Each overload without sync passes false
 * for it.
 */
public class StockService {

    /**
     * Result sink for getStockCompanies: onComplete gets the Gson-parsed CompanyList, and onFail
     * gets the code and message that ApiHelper.reportFailure passes on. Each of the nine
     * interfaces below has the same two-method shape with a different list type.
     */
    public interface StockCompaniesCallback {
        void onComplete(CompanyList result);
        void onFail(String code, String message);
    }

    /**
     * Receives the rows of one cash flow statement from either getCashFlowItems overload.
     */
    public interface StockCashFlowItemListCallback {
        void onComplete(CashFlowItemList result);
        void onFail(String code, String message);
    }

    public interface StockCashFlowListCallback {
        void onComplete(CashFlowList result);
        void onFail(String code, String message);
    }

    public interface StockProfitLossItemListCallback {
        void onComplete(ProfitLossItemList result);
        void onFail(String code, String message);
    }

    public interface StockProfitLossListCallback {
        void onComplete(ProfitLossList result);
        void onFail(String code, String message);
    }

    public interface StockBalanceSheetItemListCallback {
        void onComplete(BalanceSheetItemList result);
        void onFail(String code, String message);
    }

    /**
     * Both getBalanceSheets overloads report through this interface, so one implementation serves
     * the sync and async forms.
     */
    public interface StockBalanceSheetListCallback {

        void onComplete(BalanceSheetList result);
        void onFail(String code, String message);

    }

    public interface StockBalanceSheetFieldListCallback {
        void onComplete(BalanceSheetFieldList result);
        void onFail(String code, String message);
    }

    public interface StockEpsesListCallback {
        void onComplete(EpsList result);
        void onFail(String code, String message);
    }

    /**
     * Used only by the two getCapitalChanges overloads; its onComplete type is CapitalChangeList,
     * not a balance sheet or statement list.
     */
    public interface StockCapitalChangesListCallback {
        void onComplete(CapitalChangeList result);
        void onFail(String code, String message);
    }

    /**
     * The code argument is sent under the key id, so it is matched against company ids.
     * exchange.id_op is sent as notnull with no exchange.id value beside it, so only an operator
     * is given for that field. expand goes to _expand unchanged. Neither _count nor _sort is set
     * here.
     */
    public  void getStockCompanies(String code, String expand, boolean sync
            , final StockCompaniesCallback callback) {
        // Everything after the handler is written as alternating names and values, for example id
        // and then code. Adding a filter means adding both the name and the value, in that order,
        // so the later pairs stay aligned.
        DbSDK.execute(RequestTypes.Get, sync, "stock/companies", new
                AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String resStr = null;
                        try {
                            // Every Java platform must support UTF-8, so the catch below is not
                            // expected to run. If it did run, resStr would stay null.
                            resStr = new String(responseBody, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // A new Gson is built for each response. For a null or empty string Gson
                        // returns null, so onComplete can receive null when the body is empty, and
                        // callers should check for that before reading fields.
                        CompanyList companies = new Gson().fromJson(resStr, CompanyList.class);

                        callback.onComplete(companies);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        // The method reference adapts onFail to the functional type
                        // ApiHelper.reportFailure takes. The Throwable error is not passed on, so
                        // only status, headers and body reach it.
                        ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
                    }
                }
        ,"id", code, "meta.state", "deleted", "meta.state_op", "lt", "exchange.id_op", "notnull" , "_expand", expand);
    }


    /**
     * announcementTypeId.getId() is evaluated while the argument list is built. A null
     * announcementTypeId therefore throws NullPointerException in the caller's thread before
     * DbSDK.execute is entered, and no callback runs. itemPerRequestCount goes to _count without a
     * check, so zero or negative values are sent as given.
     */
    public  void getCashFlows(String companyId,
                              AnnouncementType.AnnouncementTypeId announcementTypeId,
                              String idOp,
                              boolean sync,
                              int itemPerRequestCount,
                              final StockCashFlowListCallback callback) {

        // The idOp argument is sent as the operator for announcement_type.id, not as a
        // value of its own, so it decides how the announcement type id is matched. is_combined is
        // always false. The results are sorted by fiscal_year, then by date, each descending as
        // the leading minus marks, and at most itemPerRequestCount rows are requested.
        DbSDK.execute(RequestTypes.Get, sync, "stock/cashflows", new
                AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String resStr = null;
                        try {
                            resStr = new String(responseBody, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // Same decode-and-parse path as getStockCompanies, here producing a
                        // CashFlowList. An empty body gives null.
                        CashFlowList cashFlows = new Gson().fromJson(resStr, CashFlowList.class);

                        callback.onComplete(cashFlows);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
                    }

                }, "company.id", companyId, "announcement_type.id", announcementTypeId.getId(),
                "announcement_type.id_op", idOp, "is_combined", "false"
                , "_count", itemPerRequestCount, "meta.state", "deleted","meta.state_op", "lt"
                , "_sort", "-fiscal_year,-date");
    }


    /**
     * Lists the rows of one cash flow statement. cashFlowId is compared with cash_flow.id, and
     * idOp is the operator, so the same id can select different rows depending on idOp. Unlike
     * getCashFlows, this sends no _count or _sort, and expand is forwarded as _expand.
     */
    public  void getCashFlowItems(String cashFlowId, String expand, String idOp,
                                  boolean sync,
                                  final StockCashFlowItemListCallback callback) {

        // meta.state is paired with deleted and the operator lt. All ten queries in this class
        // send this same pair, so leaving it out of one method would make that endpoint filter
        // differently from the rest.
        DbSDK.execute(RequestTypes.Get, sync, "stock/cashflowitems", new
                AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String resStr = null;
                        try {
                            resStr = new String(responseBody, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        CashFlowItemList cashFlowItems = new Gson().fromJson(resStr, CashFlowItemList.class);

                        callback.onComplete(cashFlowItems);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
                    }
                }, "cash_flow.id", cashFlowId, "cash_flow.id_op", idOp,
                "_expand", expand, "meta.state", "deleted", "meta.state_op", "lt");
    }

    /**
     * Fetches profit and loss statements of one company. Here idOp is the operator for
     * announcement_type.id, the same slot getCashFlows fills with idOp.
     * announcementTypeId must not be null for the same reason as there.
     */
    public  void getProfitLosses(String companyId,
                                 AnnouncementType.AnnouncementTypeId announcementTypeId,
                                 String idOp, boolean sync,
                                 int itemPerRequestCount, final StockProfitLossListCallback callback) {

        // The query pairs match getCashFlows one for one: is_combined is false, rows are sorted by
        // fiscal_year and then date, and _count is itemPerRequestCount. Only the path differs, so
        // a filter changed in one of these methods usually needs changing in its siblings too.
        DbSDK.execute(RequestTypes.Get, sync, "stock/profitlosses", new
                AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String resStr = null;
                        try {
                            resStr = new String(responseBody, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        ProfitLossList profitLosses = new Gson().fromJson(resStr, ProfitLossList.class);

                        // The parsed ProfitLossList is passed on as it is, with no paging or
                        // filtering applied here; any limit comes only from _count in the request.
                        callback.onComplete(profitLosses);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
                    }
                },"company.id", companyId, "announcement_type.id", announcementTypeId.getId(),
                "announcement_type.id_op", idOp, "is_combined", "false", "_count",
                itemPerRequestCount, "meta.state", "deleted","meta.state_op", "lt",
                "_sort", "-fiscal_year,-date");

    }


    /**
     * profitLossId is matched through profit_loss.id, with idOp as its operator. Like the other
     * item queries, it sends no count and no sort.
     */
    public  void getProfitLossItems(String profitLossId, String expand,
                                    String idOp, boolean sync,
                                    final StockProfitLossItemListCallback callback) {

        DbSDK.execute(RequestTypes.Get, sync, "stock/profitlossitems", new
                AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String resStr = null;
                        try {
                            resStr = new String(responseBody, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // Parsed into ProfitLossItemList. A body that decodes to an empty string
                        // gives null, as in the other handlers.
                        ProfitLossItemList profitLossItems = new Gson().fromJson(resStr, ProfitLossItemList.class);

                        callback.onComplete(profitLossItems);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
                    }
                },"profit_loss.id", profitLossId, "profit_loss.id_op", idOp,
                "_expand", expand, "meta.state", "deleted", "meta.state_op", "lt");

    }


    /**
     * Same filters as getCashFlows, on the stock/balancesheets path. A null announcementTypeId
     * throws NullPointerException when getId() is called, before any request is made.
     */
    public  void getBalanceSheets(String companyId,
                                  AnnouncementType.AnnouncementTypeId announcementTypeId,
                                  String idOp, boolean sync,
                                  int itemPerRequestCount, final StockBalanceSheetListCallback callback) {

        DbSDK.execute(RequestTypes.Get, sync, "stock/balancesheets", new
                AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String resStr = null;
                        try {
                            resStr = new String(responseBody, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        BalanceSheetList balanceSheets = new Gson().fromJson(resStr, BalanceSheetList.class);

                        callback.onComplete(balanceSheets);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
                    }
                }, "company.id", companyId, "announcement_type.id", announcementTypeId.getId(),
                "announcement_type.id_op", idOp, "is_combined", "false", "_count",
                itemPerRequestCount, "meta.state", "deleted","meta.state_op", "lt","_sort"
                , "-fiscal_year,-date");
    }


    /**
     * balanceSheetId is paired with balance_sheet.id_op set to idOp. Passing a different idOp
     * changes which rows match without changing the id itself.
     */
    public  void getBalanceSheetItems(String balanceSheetId, String expand,
                                      String idOp, boolean sync,
                                      final StockBalanceSheetItemListCallback callback) {

        DbSDK.execute(RequestTypes.Get, sync,  "stock/balancesheetitems", new
                AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String resStr = null;
                        try {
                            resStr = new String(responseBody, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        BalanceSheetItemList balanceSheetItems = new Gson().fromJson(resStr, BalanceSheetItemList.class);

                        // onComplete receives the BalanceSheetItemList as parsed, or null for an
                        // empty body.
                        callback.onComplete(balanceSheetItems);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
                    }
                }, "balance_sheet.id", balanceSheetId, "balance_sheet.id_op", idOp
                , "_expand", expand, "meta.state", "deleted","meta.state_op", "lt");
    }


    /**
     * This is the narrowest query: besides the meta.state pair it sends only id, with no id_op,
     * expand, count or sort. Unlike the item queries, the id here is therefore always matched
     * without a caller-chosen operator.
     */
    public  void getBalanceSheetFields(String id, boolean sync,
                                       final StockBalanceSheetFieldListCallback callback) {

        DbSDK.execute(RequestTypes.Get, sync,  "stock/balancesheetfields", new
                AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String resStr = null;
                        try {
                            resStr = new String(responseBody, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        BalanceSheetFieldList balanceSheetFields = new Gson().fromJson(resStr, BalanceSheetFieldList.class);

                        // The parsed BalanceSheetFieldList goes to onComplete. The failure path
                        // below is the same ApiHelper route as in every other method.
                        callback.onComplete(balanceSheetFields);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
                    }
                }, "id", id,"meta.state", "deleted","meta.state_op", "lt");

    }

    /**
     * Unlike the statement queries, this sends no announcement type and no is_combined filter. The
     * caller supplies the sort string and the date comparison: relativeDate is sent as date and
     * dateOp as date_op, using the same name plus name_op convention as meta.state and
     * meta.state_op.
     */
    public void getEpses(String companyId, String relativeDate, String dateOp,
                         String sort, int itemPerRequestCount,
                         boolean sync, final StockEpsesListCallback callback) {

        // The pairs are sent in this order: company.id, _count, the meta.state pair, _sort,
        // date_op and date. sort is passed unchanged, so the caller must build it in the same form
        // as the -fiscal_year,-date string used by the statement queries.
        DbSDK.execute(RequestTypes.Get, sync, "stock/epses", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String resStr = null;
                try {
                    resStr = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // EpsList comes from the same UTF-8 decode and Gson parse as elsewhere, and is
                // null when the body is empty.
                EpsList epses = new Gson().fromJson(resStr, EpsList.class);

                callback.onComplete(epses);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }
        }, "company.id", companyId, "_count", itemPerRequestCount, "meta.state", "deleted",
                "meta.state_op", "lt", "_sort", sort, "date_op", dateOp, "date", relativeDate);
    }

    /**
     * Same query as the full getEpses, with sync fixed to false.
     */
    public void getEpses(String companyId, String relativeDate, String dateOp,
                         String sort, int itemPerRequestCount,
                         final StockEpsesListCallback callback) {
        // In the full overload, the sync parameter sits between itemPerRequestCount and callback,
        // so false is inserted at that position.
        getEpses(companyId, relativeDate, dateOp, sort, itemPerRequestCount, false, callback);
    }


    /**
     * Builds exactly the same pairs as getEpses, only against stock/capitalchanges, so the date
     * and sort conventions described there apply here as well. itemPerRequestCount again goes to
     * _count without a check.
     */
    public  void getCapitalChanges(String companyId, String relativeDate, String dateOp,
                         String sort, int itemPerRequestCount, boolean sync,
                         final StockCapitalChangesListCallback callback) {

        DbSDK.execute(RequestTypes.Get, sync, "stock/capitalchanges", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String resStr = null;
                try {
                    resStr = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Parsed into CapitalChangeList and passed on unchanged. An empty body gives null.
                CapitalChangeList capitalChanges = new Gson().fromJson(resStr, CapitalChangeList.class);

                callback.onComplete(capitalChanges);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }
        }, "company.id", companyId, "_count", itemPerRequestCount, "meta.state", "deleted",
                "meta.state_op", "lt", "_sort", sort, "date_op", dateOp, "date", relativeDate);
    }

    /**
     * Same query as the full getCapitalChanges, with sync fixed to false.
     */
    public void getCapitalChanges(String companyId, String relativeDate, String dateOp,
                         String sort, int itemPerRequestCount,
                         final StockCapitalChangesListCallback callback) {
        // false takes the sync position just after itemPerRequestCount, matching the order of the
        // full overload's parameters.
        getCapitalChanges(companyId, relativeDate, dateOp, sort, itemPerRequestCount, false, callback);
    }

    /**
     * Delegates with sync false. Callers that need a synchronous request must use the
     * four-argument form.
     */
    public void getStockCompanies(String code, String expand, final StockCompaniesCallback callback) {

       getStockCompanies(code, expand, false, callback);
    }


    /**
     * Delegates with sync false. Note the argument order of the full form, where the
     * flag sits before itemPerRequestCount.
     */
    public  void getCashFlows(String companyId,
                              AnnouncementType.AnnouncementTypeId announcementTypeId,
                              String idOp,
                              int itemPerRequestCount,
                              final StockCashFlowListCallback callback) {
        // Because sync and itemPerRequestCount differ in type, swapping their order here would not
        // compile, so the order cannot be silently wrong.
        getCashFlows(companyId, announcementTypeId, idOp, false, itemPerRequestCount, callback);
    }


    /**
     * Delegates to the full getCashFlowItems with sync false.
     */
    public  void getCashFlowItems(String cashFlowId, String expand, String idOp,
                                  final StockCashFlowItemListCallback callback) {
        getCashFlowItems(cashFlowId, expand, idOp, false, callback);
    }

    /**
     * Short form of getProfitLosses: it sends the same query with sync false, despite
     * the different method name.
     */
    public  void getProfitLosss(String companyId,
                                 AnnouncementType.AnnouncementTypeId announcementTypeId,
                                 String idOp,
                                 int itemPerRequestCount, final StockProfitLossListCallback callback) {
        getProfitLosses(companyId, announcementTypeId, idOp, false, itemPerRequestCount, callback);
    }


    /**
     * Delegates to the full getProfitLossItems with sync false.
     */
    public  void getProfitLossItems(String profitLossId, String expand,
                                    String idOp, final StockProfitLossItemListCallback callback) {
        // The arguments keep the same order as the full form's parameters, with false added just
        // before the callback.
        getProfitLossItems(profitLossId, expand, idOp, false, callback);

    }



    /**
     * Delegates with sync false, placed before itemPerRequestCount as the full form
     * expects.
     */
    public  void getBalanceSheets(String companyId,
                                  AnnouncementType.AnnouncementTypeId announcementTypeId,
                                  String idOp,
                                  int itemPerRequestCount, final StockBalanceSheetListCallback callback) {
        getBalanceSheets(companyId, announcementTypeId, idOp, false, itemPerRequestCount, callback);
    }


    /**
     * Delegates to the full getBalanceSheetItems with sync false.
     */
    public  void getBalanceSheetItems(String balanceSheetId, String expand,
                                      String idOp,
                                      final StockBalanceSheetItemListCallback callback) {
        getBalanceSheetItems(balanceSheetId, expand, idOp, false, callback);
    }


    /**
     * Delegates to the full getBalanceSheetFields with sync false.
     */
    public  void getBalanceSheetFields(String id,
                                       final StockBalanceSheetFieldListCallback callback) {
        // No expand or operator is taken here, because the full form has neither parameter.
        getBalanceSheetFields(id, false, callback);
    }

}
