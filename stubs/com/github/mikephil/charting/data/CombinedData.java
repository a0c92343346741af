// Stand-in for MPAndroidChart: the line and candle data of a combined chart.
package com.github.mikephil.charting.data;

public class CombinedData {
    private LineData lineData;
    private CandleData candleData;

    public void setData(LineData data) {
        lineData = data;
    }

    public void setData(CandleData data) {
        candleData = data;
    }
}
