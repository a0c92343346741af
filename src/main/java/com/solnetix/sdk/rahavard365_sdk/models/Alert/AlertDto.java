/*
 * Holds one alert: its id and client id, callback address, state, owning account, alert type, the
 * condition attached to it, its validity settings and the list of its occurrences. Dates and times
 * are kept as strings. There are no setters or constructor, so every field stays null until
 * something fills it.
 */
package com.solnetix.sdk.rahavard365_sdk.models.Alert;

import com.solnetix.sdk.rahavard365_sdk.models.accounts.Account;

import java.util.List;

public class AlertDto {
    private String callback_url;
    private String client_id;
    /**
     * Boxed Integer, so an absent count stays null rather than 0.
     */
    private Integer validity_count;
    private String validity_date_time;
    private String creation_date_time;

    public List<OccuranceDto> getOccurences() {
        return occurences;
    }

    /**
     * Each entry is one recorded occurrence with its own time and parameter.
     */
    private List<OccuranceDto> occurences;

    private String id;
    private StateDto state;
    private Account account;
    private ValidityTypeDto validity_type;
    private AlertTypeDto type;
    private ConditionDto condition;

    public Account getAccount() {
        return account;
    }

    public String getId() {
        return id;
    }

    public ConditionDto getCondition() {
        return condition;
    }

    public String getClient_id() {
        return client_id;
    }

    public AlertTypeDto getType() {
        return type;
    }

    public ValidityTypeDto getValidity_type() {
        return validity_type;
    }

    public String getValidity_date_time() {
        return validity_date_time;
    }

    public String getCreation_date_time() {
        return creation_date_time;
    }

    public Integer getValidity_count() {
        return validity_count;
    }

    public String getCallback_url() {
        return callback_url;
    }

    public StateDto getState() {
        return state;
    }
}
