/*
 * Holds a Gson-populated style label, a score and three ratio figures, each paired with an ind_
 * value and a _diff value, all named to match JSON keys. Any absent key stays null.
 */
package com.solnetix.sdk.data_sdk.models.exchange;

import java.math.BigDecimal;

public class GrowthValue {

    private String style;

    /**
     * This field is declared as Long, so this key and payout_ratio_diff must hold whole numbers.
     * Gson rejects a fractional value such as 0.35 here with a JsonSyntaxException, while
     * payout_ratio accepts it as a BigDecimal.
     */
    private Long ind_payout_ratio;

    private Long payout_ratio_diff;

    private BigDecimal score;

    private BigDecimal pb_diff;

    private BigDecimal peg_diff;

    private BigDecimal payout_ratio;

    private BigDecimal pb;

    private BigDecimal peg;

    private BigDecimal ind_pb;

    private BigDecimal ind_peg;

    public String getStyle() {
        return style;
    }

    public Long getInd_payout_ratio() {
        return ind_payout_ratio;
    }

    public Long getPayout_ratio_diff() {
        return payout_ratio_diff;
    }

    public BigDecimal getScore() {
        return score;
    }

    public BigDecimal getPb_diff() {
        return pb_diff;
    }

    public BigDecimal getPeg_diff() {
        return peg_diff;
    }

    public BigDecimal getPayout_ratio() {
        return payout_ratio;
    }

    public BigDecimal getPb() {
        return pb;
    }

    public BigDecimal getPeg() {
        return peg;
    }

    public BigDecimal getInd_pb() {
        return ind_pb;
    }

    public BigDecimal getInd_peg() {
        return ind_peg;
    }
}
