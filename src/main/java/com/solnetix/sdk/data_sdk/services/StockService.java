package com.solnetix.sdk.data_sdk.services;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.solnetix.sdk.data_sdk.DataSDK;
import com.solnetix.sdk.data_sdk.models.exchange.RequestTypes;
import com.solnetix.sdk.data_sdk.models.stock.FinancialItemList;
import com.solnetix.sdk.data_sdk.models.stock.FinancialRatioList;
import com.solnetix.sdk.db_sdk.models.stock.AnnouncementType;
import com.solnetix.sdk.utils.ApiHelper;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * Reads financial ratios. The error handling is the same as in the other services, giving
 * connection_error, the server's code, or internal_error.
 */
public class StockService {

    /**
     * get financial ratio of a company
     *
     * @param companyId Company id
     * @param type Announcement type
     * @param type_id_op Operator of announcement type id
     * @param sync true for a synchronous request
     * @param count Number of items in response
     * @param callback Callback to be executed after the request is completed
     */
    public void getFinancialRatios(String companyId, AnnouncementType.AnnouncementTypeId type, String type_id_op, boolean sync, int count, final StockFinancialRatioCallback callback) {
        // Uses the handler's default constructor, not an explicit looper. The parameter list calls
        // type.getId(), so a null type throws at once, before any request is made. Every call also
        // sends is_combined "false", meta.state "deleted" with operator "lt", and _sort
        // "-fiscal_year,-date".
        DataSDK.execute(RequestTypes.Get, sync, "stock/financialratios", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String string = null;
                try {
                    string = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The body is mapped onto FinancialRatioList. Boolean keys the body leaves out
                // stay null.
                FinancialRatioList response = new Gson().fromJson(string, FinancialRatioList.class);
                callback.onComplete(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }
        }
                , "company.id", companyId
                , "announcement_type.id", type.getId()
                , "announcement_type.id_op", type_id_op
                , "is_combined", "false"
                , "_count", count
                , "meta.state", "deleted"
                , "meta.state_op", "lt"
                , "_sort", "-fiscal_year,-date"
        );
    }

    /**
     * get financial ratio of a company (not cache)
     *
     * @param companyId Company id
     * @param type Announcement type
     * @param type_id_op Operator of announcement type id
     * @param count Number of items in response
     * @param callback Callback to be executed after the request is completed
     */
    public void getFinancialRatios(String companyId, AnnouncementType.AnnouncementTypeId type, String type_id_op, int count, StockFinancialRatioCallback callback) {
        // Same request with sync set to false. In the full overload, sync comes before count.
        getFinancialRatios(companyId, type, type_id_op, false, count, callback);
    }


    /**
     * get financial ratio items of a company
     *
     * @param financialRatiosIds Financial ratios id
     * @param expand Expand of ratios
     * @param financialRatiosIdOp Operator of financial ratios id
     * @param sync true for a synchronous request
     * @param callback Callback to be executed after the request is completed
     */
    public void getFinancialRatiosItems(String financialRatiosIds, String expand, String financialRatiosIdOp, boolean sync,  final StockFinancialRatioItemCallback callback) {
        // No _count is sent here. The only fixed filter is meta.state "deleted" with operator
        // "lt".
        DataSDK.execute(RequestTypes.Get, sync, "stock/financialratiositems", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String string = null;
                try {
                    string = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The body is mapped onto FinancialItemList. An item that has no "value" keeps
                // BigDecimal.ZERO.
                FinancialItemList response = new Gson().fromJson(string, FinancialItemList.class);
                callback.onComplete(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ApiHelper.reportFailure(statusCode, headers, responseBody, callback::onFail);
            }
        }

                , "financial_ratios.id", financialRatiosIds
                , "financial_ratios.id_op", financialRatiosIdOp
                , "_expand", expand
                , "meta.state", "deleted"
                , "meta.state_op", "lt"
        );
    }

    /**
     * get financial ratio items of a company (without cache)
     *
     * @param financialRatiosIds Financial ratios id
     * @param expand Expand of ratios
     * @param financialRatiosIdOp Operator of financial ratios id
     * @param callback Callback to be executed after the request is completed
     */
    public void getFinancialRatiosItems(String financialRatiosIds, String expand, String financialRatiosIdOp, StockFinancialRatioItemCallback callback){
        // Same request with sync set to false.
        getFinancialRatiosItems(financialRatiosIds, expand, financialRatiosIdOp, false, callback);
    }


    /**
     * interface for financial ratio method
     */
    public interface StockFinancialRatioCallback {
        /**
         * onFail codes are the server's own, or connection_error or internal_error.
         */
        void onComplete(FinancialRatioList financialRatioList);
        void onFail(String code, String message);
    }

    /**
     * interface for financial ratio items method
     */
    public interface StockFinancialRatioItemCallback {
        void onComplete(FinancialItemList financialItemList);
        void onFail(String code, String message);
    }
}
