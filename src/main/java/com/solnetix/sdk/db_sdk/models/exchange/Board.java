package com.solnetix.sdk.db_sdk.models.exchange;

/**
 * The board an instrument is listed on.
 */
public class Board {
}
