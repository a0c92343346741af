// Stand-in for MPAndroidChart: the candle data set of a chart.
package com.github.mikephil.charting.data;

public class CandleData {
    private final CandleDataSet dataSet;

    public CandleData(CandleDataSet dataSet) {
        this.dataSet = dataSet;
    }
}
