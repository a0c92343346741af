/*
 * Turns chart axis positions into date labels run through CurrencyUtils.toFarsi. The constructor
 * formats each entry of listDate once, picking the pattern from the candle period and the loaded
 * range. getFormattedValue then looks a label up by the truncated axis value, wrapping around the
 * list.
 */
package com.solnetix.rahavard365.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.DateFormat;

import java.util.ArrayList;
import java.util.List;

public class AxisTimeFormatter implements IAxisValueFormatter {

    private List<String> resultStrings;

    public AxisTimeFormatter(String periodeCandle, String loadDateRang, List<String> listDate) {

        resultStrings = new ArrayList<>();

        // Tested case-insensitively before the d branch, so a period containing both m and d lands
        // here.
        if(periodeCandle.toLowerCase().contains("m") || periodeCandle.toLowerCase().contains("y") || periodeCandle.toLowerCase().contains("w")) {
            for (String date : listDate) {
                resultStrings.add(CurrencyUtils.toFarsi(DateFormat.toPersainDate(date).get(DateType.DateWithout13)));
            }
        } else if(periodeCandle.toLowerCase().contains("d")) {

            if(loadDateRang.toLowerCase().equals("6m") || loadDateRang.toLowerCase().contains("y")){

                for (String date : listDate) {
                    resultStrings.add(CurrencyUtils.toFarsi(DateFormat.toPersainDate(date).get(DateType.DateWithout13)));
                }

            } else {

                for (String date : listDate) {
                    resultStrings.add(CurrencyUtils.toFarsi(DateFormat.toPersainDate(date).get(DateType.ShortDate)));
                }

            }

        } else {
            // Reached for periods with none of m, y, w or d: a range of exactly d shows time only,
            // and any other range shows date and time separated by a space.
            if(loadDateRang.toLowerCase().equals("d")){
                for (String date : listDate) {
                    resultStrings.add(CurrencyUtils.toFarsi(DateFormat.toPersainDate(date).get(DateType.Time)));
                }
            } else {
                for (String date : listDate) {
                    String finalStr = CurrencyUtils.toFarsi(DateFormat.toPersainDate(date).get(DateType.ShortDate))
                            + " "
                            + CurrencyUtils.toFarsi(DateFormat.toPersainDate(date).get(DateType.Time));
                    resultStrings.add(finalStr);
                }
            }
        }


    }

    @Override
    public String getFormattedValue(float v, AxisBase axisBase) {
        // With 5 labels, 7.0 gives index 7 % 5 = 2, while -1.0 gives -1 and returns an empty
        // label; the list must not be empty for the modulo.
        if((int) v % resultStrings.size() >= 0 && resultStrings.size() > (int) v % resultStrings.size()) {
            return resultStrings.get((int) v % resultStrings.size());
        } else {
            return "";
        }
    }


}
