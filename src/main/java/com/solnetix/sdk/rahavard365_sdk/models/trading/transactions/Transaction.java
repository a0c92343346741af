/*
 * Holds one account ledger entry from JSON: debit, credit and balance amounts, their blocked
 * counterparts, a second credit/debit/balance triple, a date-time string, a description, an id and
 * metadata, all exposed through getters only.
 */
package com.solnetix.sdk.rahavard365_sdk.models.trading.transactions;

import com.solnetix.sdk.db_sdk.models.meta.Meta;

import java.math.BigDecimal;

public class Transaction {
    /**
     * Money fields are BigDecimal so decimal amounts keep their exact digits; field names match
     * the JSON keys directly, and absent keys leave fields null.
     */
    private BigDecimal amount_debit;
    private BigDecimal amount_credit;
    private BigDecimal amount_balance;
    private BigDecimal blocked_amount_debit;
    private BigDecimal blocked_amount_credit;
    private BigDecimal blocked_amount_balance;
    /**
     * The date-time stays the raw string from the payload; nothing here parses it.
     */
    private String date_time;
    private String description;
    private String id;
    private Meta meta;
    private BigDecimal credit;
    private BigDecimal debit;
    private BigDecimal balance;

    public BigDecimal getAmount_debit() {
        return amount_debit;
    }

    public BigDecimal getAmount_credit() {
        return amount_credit;
    }

    public BigDecimal getAmount_balance() {
        return amount_balance;
    }

    public BigDecimal getBlocked_amount_debit() {
        return blocked_amount_debit;
    }

    public BigDecimal getBlocked_amount_credit() {
        return blocked_amount_credit;
    }

    public BigDecimal getBlocked_amount_balance() {
        return blocked_amount_balance;
    }

    public String getDate_time() {
        return date_time;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public Meta getMeta() {
        return meta;
    }

    public BigDecimal getDebit() {
        return debit;
    }

    public BigDecimal getCredit() {
        return credit;
    }

    public BigDecimal getBalance() {
        return balance;
    }
}
