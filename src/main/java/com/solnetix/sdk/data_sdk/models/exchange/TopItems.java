/*
 * Represents one ranked entry in a top list: a rank and a BigDecimal value plus optional related
 * objects, namely info, instrument, trade and bid-ask data, and stock, exchange, bond, fund,
 * option or mortgage-loan details. Gson fills only the keys present in each entry, so any absent
 * key leaves its field null and callers must check before use.
 */
package com.solnetix.sdk.data_sdk.models.exchange;

import com.solnetix.sdk.data_sdk.models.exchange.SummaryList.Summary.GetBond;
import com.solnetix.sdk.data_sdk.models.exchange.SummaryList.Summary.GetFund;
import com.solnetix.sdk.data_sdk.models.exchange.SummaryList.Summary.GetMortgage_loan;
import com.solnetix.sdk.data_sdk.models.exchange.SummaryList.Summary.GetOption;
import com.solnetix.sdk.db_sdk.models.exchange.Exchange;
import com.solnetix.sdk.db_sdk.models.exchange.Instrument;
import com.solnetix.sdk.db_sdk.models.stock.Company;

import java.math.BigDecimal;

public class TopItems {


    private Info info;
    private Stock stock;
    private Exchange exchange;
    /**
     * These wrappers come from SummaryList.Summary and add one nesting level, so the JSON reads as
     * {"bond":{"bond":{...}}} before the Bond itself is reached.
     */
    private GetBond bond;
    private GetFund fund;
    private GetOption option;
    private GetMortgage_loan mortgage_loan;
    private Long rank;
    private BigDecimal value;
    private Instrument instrument;
    private TradeD trade_d;
    private BidaskD bidask_d;

    public Info getInfo() {
        return info;
    }

    public Exchange getExchange() {
        return exchange;
    }

    public GetBond getBond() {
        return bond;
    }

    public GetFund getFund() {
        return fund;
    }

    public GetOption getOption() {
        return option;
    }

    public GetMortgage_loan getMortgage_loan() {
        return mortgage_loan;
    }

    public Stock getStock() {
        return stock;
    }

    public Long getRank() {
        return rank;
    }

    public BigDecimal getValue() {
        return value;
    }

    public Instrument getInstrument() {
        return instrument;
    }

    public TradeD getTrade_d() {
        return trade_d;
    }

    public BidaskD getBidask_d() {
        return bidask_d;
    }

    /**
     * Wraps the Company one level down in the same way, as in {"stock":{"company":{...}}};
     * Summary.getStock parses a payload straight into this class.
     */
    public class Stock {
        private Company company;

        public Company getCompany() {
            return company;
        }

    }

}
