package com.solnetix.rahavard365.utils;

import android.graphics.Color;
import android.widget.TextView;

import java.math.BigDecimal;

public class DataSetter {

    /**
     * value takes precedence and DVcur_page is the fallback. Only when both are null is emptyTxt
     * shown in ContentColor.
     */
    public static void setTextViewUsingToFarsi(TextView tv, BigDecimal value, BigDecimal DVcur_page, String emptyTxt, int ContentColor) {
        if (value != null) {
            tv.setTextColor(getTextColorProportionalValue(value));
            tv.setText(CurrencyUtils.format(value));
        } else if (DVcur_page != null) {
            tv.setTextColor(getTextColorProportionalValue(DVcur_page));
            tv.setText(CurrencyUtils.format(DVcur_page));
        } else {
            tv.setText(emptyTxt);
            tv.setTextColor(ContentColor);
        }
    }

    public static void setTextViewUsingPercentFormat(TextView tv, BigDecimal value, BigDecimal DVcur_page, String emptyTxt, int ContentColor) {
        if (value != null) {
            tv.setTextColor(getTextColorProportionalValue(value));
            tv.setText(CurrencyUtils.percentFormat(value));
        } else if (DVcur_page != null) {
            tv.setTextColor(getTextColorProportionalValue(DVcur_page));
            tv.setText(CurrencyUtils.percentFormat(DVcur_page));
        } else {
            tv.setText(emptyTxt);
            tv.setTextColor(ContentColor);
        }
    }

    /**
     * Returns green for positive, red for negative and black for zero or null. compareTo ignores
     * scale, so 0.00 counts as zero.
     */
    public static int getTextColorProportionalValue(BigDecimal value) {
        int positiveColor = Color.parseColor("#286B28");
        int negativeColor = Color.parseColor("#A40C1A");


        if (value != null) {
            if (value.compareTo(BigDecimal.ZERO) == 1)
                return positiveColor;
            else if (value.compareTo(BigDecimal.ZERO) == -1)
                return negativeColor;
        }
        return Color.parseColor("#000000");
    }
}
