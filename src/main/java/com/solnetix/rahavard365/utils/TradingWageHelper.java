/*
 * Asks the trading service for the fee components of a prospective order and reports their sum,
 * plus the order's total cost, to a Wage listener. Callers set price, count, instrument, action
 * type, account and an optional date through the full constructor or the setters, then call
 * getWage. Each call bumps a counter that its callback captures, so replies to superseded requests
 * are dropped. Results and forwarded failures both go to iWage, which must be set before a reply
 * arrives.
 */
package com.solnetix.rahavard365.utils;

import android.app.Activity;

import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.sdk.rahavard365_sdk.models.trading.PercentageValue;
import com.solnetix.sdk.rahavard365_sdk.models.trading.PercentageValues;
import com.solnetix.sdk.rahavard365_sdk.service.TradingService;

import java.math.BigDecimal;
import java.util.List;

public class TradingWageHelper {
    private Activity context;
    private String price="0";
    private String count="0";
    private String instrumentId;
    private String actionType;
    private String brokerAccountId;
    private String date;
    /**
     * Incremented on every getWage that passes the null check; each callback compares its own
     * captured value against it.
     */
    private long globalRequestCounter=0;
    private Wage iWage;

    public TradingWageHelper(Activity context, String price, String count, String date, String instrumentId, String actionType, String brokerAccountId, Wage iWage) {
        this.price = price;
        this.context = context;
        this.count = count;
        this.date = date;
        this.instrumentId = instrumentId;
        this.actionType = actionType;
        this.brokerAccountId = brokerAccountId;
        this.iWage = iWage;
    }

    public TradingWageHelper(Activity context) {
        this.context = context;
    }

    public TradingWageHelper() {

    }

    public void getWage(){
        // Date is not checked here, so a null date is passed on to the service as is.
        if(price==null||count==null || instrumentId==null || actionType==null ||brokerAccountId==null){
            return;
        }
        globalRequestCounter++;
        final long requestId = globalRequestCounter;
        Rahavard365.getInstance().rahavardSDK.tradingService.getPercentageValues(brokerAccountId, instrumentId, actionType, date, price, count, new TradingService.GetPercentageValues(context) {
            @Override
            public void onComplete(PercentageValues percentageValues) {
                // only the response to the latest request is delivered
                // The id of the request that answered is compared with the latest request sent.
                if(requestId!=globalRequestCounter){
                    return;
                }
                List<PercentageValue> percentageValueList = percentageValues.getData();
                BigDecimal wageSum =BigDecimal.ZERO;
                // Adds every fee component exactly, e.g. values 1.2 and 0.35 give 1.55.
                for (PercentageValue pv:percentageValueList) {
                    wageSum = wageSum.add( pv.getValue());
                }
                // toPlainString keeps the string free of exponent notation, so large or tiny sums
                // still read as ordinary decimals.
                iWage.calculatedWage(wageSum.toPlainString());

                // Total is fees plus price times count, e.g. price "1000", count "3" and fees 1.55
                // give 3001.55; a non-numeric price or count makes the BigDecimal constructor
                // throw.
                BigDecimal totalCost = wageSum.add(new BigDecimal((price)).multiply(new BigDecimal(count)));
                iWage.calculateSum(totalCost.toPlainString());
            }

            @Override
            public boolean onFail(String code, String message) {
                // Failures are forwarded only when the base handler returns true. This
                // override always returns false.
                if(super.onFail(code, message)) {
                    // Stale failures are dropped the same way as stale successes, so only the
                    // latest request can report an error.
                    if (requestId != globalRequestCounter) {
                        return false;
                    }
                    iWage.onFail(code, message);
                }
                    return false;
            }
        });
    }

    /**
     * Turns null or empty input into "0" so the BigDecimal parsing in the callback gets a number;
     * whitespace-only strings pass through unchanged.
     */
    private String validateString(String s) {
        if(s==null || s.isEmpty()){
            return "0";
        }
        return s;
    }

    public void setPrice(String _price) {
        price = validateString(_price);
    }

    public void setCount(String _count) {
        count = validateString(_count);
    }

    public void setDate(String _date){
        date = _date;
    }

    public void setInstrumentId(String instrumentId) {
        this.instrumentId = instrumentId;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setBrokerAccountId(String brokerAccountId) {
        this.brokerAccountId = brokerAccountId;
    }

    public void setIWage(Wage iWage) {
        this.iWage = iWage;
    }

    public String getInstrumentId() {
        return instrumentId;
    }

    /**
     * calculatedWage receives the fee sum and calculateSum the fee-inclusive total, both as plain
     * decimal strings.
     */
    public interface Wage{
        void calculatedWage(String wage);
        void calculateSum(String sum);
        void onFail(String code, String message);
    }
}
