/*
 * Holds one social post: its id, body, creation time as a string, author Account and Meta. It can
 * also link a stock, exchange, bond, fund, option, mortgage loan, list entity or chart analysis. A
 * post can point to another Post as its parent, so posts can nest; getParent returns null when no
 * parent was filled. PostsList carries these posts as a list.
 */
package com.solnetix.sdk.rahavard365_sdk.models.social;

import com.solnetix.sdk.data_sdk.models.exchange.SummaryList;
import com.solnetix.sdk.data_sdk.models.exchange.TopItems;
import com.solnetix.sdk.db_sdk.models.exchange.Exchange;
import com.solnetix.sdk.db_sdk.models.meta.Meta;
import com.solnetix.sdk.rahavard365_sdk.models.accounts.Account;
import com.solnetix.sdk.rahavard365_sdk.models.lists.ListsItems;

import java.io.Serializable;

public class Post {

    private Account account;

    /**
     * A boxed Integer, so a missing count stays null instead of reading as zero.
     */
    private Integer replies_count;
    private SummaryList.Summary.GetBond bond;
    private SummaryList.Summary.GetFund fund;
    private SummaryList.Summary.GetOption option;
    private SummaryList.Summary.GetMortgage_loan mortgage_loan;

    /**
     * Same type as the enclosing class, which lets a reply carry its parent post.
     */
    private Post parent;

    private Exchange exchange;
    private TopItems.Stock stock;


    private ChartAnalysis chart_analysis;

    private ListsItems.Entity entity;

    private String id;
    private String body;
    private String creation_date_time;
    private Meta meta;

    public ListsItems.Entity getEntity() {
        return entity;
    }

    public Integer getReplies_count() {
        return replies_count;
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

    public Post getParent() {
        return parent;
    }

    public Meta getMeta() {
        return meta;
    }

    public String getId() {
        return id;
    }

    public Account getAccount() {
        return account;
    }

    public String getBody() {
        return body;
    }

    public String getCreation_date_time() {
        return creation_date_time;
    }

    public TopItems.Stock getStock() {
        return stock;
    }

    public Exchange getExchange() {
        return exchange;
    }

    public ChartAnalysis getChart_analysis() {
        return chart_analysis;
    }

    /**
     * An inner class, so each instance is tied to an enclosing Post; it holds the chart's id and
     * image size.
     */
    public class ChartAnalysis implements Serializable {
        private ImgageSize image;
        private String id;

        public ImgageSize getImage() {
            return image;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * Primitive ints, so an unfilled width or height reads as 0 rather than null.
     */
    public class ImgageSize{
        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
