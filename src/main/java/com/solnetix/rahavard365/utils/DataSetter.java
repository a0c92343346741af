/*
 * Writes a formatted BigDecimal into a TextView and colors it by sign, choosing the primary value
 * first and the fallback value second. Both setters delegate the text to CurrencyUtils and the
 * color to getTextColorProportionalValue, and they show the caller's placeholder text and color
 * only when both values are null.
 */
package com.solnetix.rahavard365.utils;

import android.graphics.Color;
import android.widget.TextView;

import java.math.BigDecimal;

public class DataSetter {

    /**
     * value takes precedence and fallbackValue is the fallback. Only when both are null is emptyTxt
     * shown in emptyColor.
     */
    public static void setTextViewUsingToFarsi(TextView tv, BigDecimal value, BigDecimal fallbackValue, String emptyTxt, int emptyColor) {
        if (value != null) {
            tv.setTextColor(getTextColorProportionalValue(value));
            tv.setText(CurrencyUtils.format(value));
        } else if (fallbackValue != null) {
            tv.setTextColor(getTextColorProportionalValue(fallbackValue));
            tv.setText(CurrencyUtils.format(fallbackValue));
        } else {
            tv.setText(emptyTxt);
            tv.setTextColor(emptyColor);
        }
    }

    /**
     * Uses the same precedence as setTextViewUsingToFarsi, but the text is the value times 100
     * with a percent sign, so 0.05 shows as ۵٪.
     */
    public static void setTextViewUsingPercentFormat(TextView tv, BigDecimal value, BigDecimal fallbackValue, String emptyTxt, int emptyColor) {
        if (value != null) {
            tv.setTextColor(getTextColorProportionalValue(value));
            tv.setText(CurrencyUtils.percentFormat(value));
        } else if (fallbackValue != null) {
            tv.setTextColor(getTextColorProportionalValue(fallbackValue));
            tv.setText(CurrencyUtils.percentFormat(fallbackValue));
        } else {
            tv.setText(emptyTxt);
            tv.setTextColor(emptyColor);
        }
    }

    /**
     * A positive value gives positiveColor and a negative value gives negativeColor; zero and null
     * both fall through to black.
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
