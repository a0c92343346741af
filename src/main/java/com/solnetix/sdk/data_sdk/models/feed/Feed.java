/*
 * Model for one feed entry, decoded by Gson in FeedService.getFeeds after HTML tags are stripped
 * from the raw JSON text, so title and body arrive as plain text. Field names are the JSON keys,
 * and a key missing from an entry leaves its field null.
 */
package com.solnetix.sdk.data_sdk.models.feed;

import com.solnetix.sdk.data_sdk.models.exchange.SummaryList;
import com.solnetix.sdk.data_sdk.models.exchange.TopItems;
import com.solnetix.sdk.db_sdk.models.exchange.Exchange;

public class Feed {

    private String id;
    private String title;
    private String body;
    private Source source;
    private String date_time;
    private String type;
    private Exchange exchange;
    /**
     * The asset fields reuse nested types from TopItems and SummaryList. Each stays null unless
     * the entry carries an object under that key, so callers should check which one is set.
     */
    private TopItems.Stock stock;
    private SummaryList.Summary.GetBond bond;
    private SummaryList.Summary.GetFund fund;
    private SummaryList.Summary.GetOption option;
    private SummaryList.Summary.GetMortgage_loan mortgage_loan;

    /**
     * empty constructor
     */
    public Feed() {
    }

    public SummaryList.Summary.GetBond getBond() {
        return bond;
    }

    public SummaryList.Summary.GetFund getFund() {
        return fund;
    }

    public SummaryList.Summary.GetOption getOption() {
        return option;
    }

    public SummaryList.Summary.GetMortgage_loan getMortgage_loan() {
        return mortgage_loan;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public Source getSource() {
        return source;
    }

    public String getDate_time() {
        return date_time;
    }

    public String getType() {
        return type;
    }

    public Exchange getExchange() {
        return exchange;
    }

    public TopItems.Stock getStock() {
        return stock;
    }
}
