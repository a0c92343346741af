package com.solnetix.sdk.db_sdk.models.exchange;

/**
 * Two instrument kinds; lookup by name through valueOf must match share or warrant exactly.
 */
public enum InstrumentType {
    share, warrant
}
