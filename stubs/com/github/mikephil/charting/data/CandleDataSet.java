// Stand-in for MPAndroidChart: the entries of a candle series and the colours and paint styles of
// its candles.
package com.github.mikephil.charting.data;

import android.graphics.Paint;

import java.util.List;

public class CandleDataSet extends DataSet<CandleEntry> {
    private int shadowColor;
    private float shadowWidth;
    private int neutralColor;
    private int increasingColor;
    private int decreasingColor;
    /**
     * Both styles start null and the shadow width starts at 0 here, whereas the library starts
     * with stroked rising and filled falling candles.
     */
    private Paint.Style increasingPaintStyle;
    private Paint.Style decreasingPaintStyle;

    public CandleDataSet(List<CandleEntry> entries, String label) {
        super(entries, label);
    }

    public void setShadowColor(int color) {
        shadowColor = color;
    }

    public void setShadowWidth(float width) {
        shadowWidth = width;
    }

    public void setNeutralColor(int color) {
        neutralColor = color;
    }

    public void setIncreasingColor(int color) {
        increasingColor = color;
    }

    public void setDecreasingColor(int color) {
        decreasingColor = color;
    }

    public void setIncreasingPaintStyle(Paint.Style style) {
        increasingPaintStyle = style;
    }

    public void setDecreasingPaintStyle(Paint.Style style) {
        decreasingPaintStyle = style;
    }
}
