package com.solnetix.sdk.db_sdk.models.exchange;

/**
 * The market an instrument trades in.
 */
public class Market {
}
