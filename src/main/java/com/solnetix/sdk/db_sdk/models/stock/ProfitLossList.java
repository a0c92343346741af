/*
 * Carries a list of ProfitLoss entries in its data field, read through getData.
 */
package com.solnetix.sdk.db_sdk.models.stock;

import java.util.List;

public class ProfitLossList {
    private List<ProfitLoss> data;

    public ProfitLossList() {
    }

    public List<ProfitLoss> getData() {
        return data;
    }
}
