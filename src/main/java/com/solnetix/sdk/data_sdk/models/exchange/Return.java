/*
 * Holds a Gson-populated return figure for a window between two date-time strings.
 */
package com.solnetix.sdk.data_sdk.models.exchange;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class Return {

    /**
     * Because return is a Java keyword, the field is named ret and this annotation binds it to the
     * JSON key.
     */
    @SerializedName("return")
    private BigDecimal ret;
    private String start_date_time;
    private String end_date_time;

    public BigDecimal getRet() {
        return ret;
    }

    public String getStart_date_time() {
        return start_date_time;
    }

    public String getEnd_date_time() {
        return end_date_time;
    }

}
