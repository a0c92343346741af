// Stand-in for MPAndroidChart: the entries of one line and how the line, its circles and its fill
// look.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    /**
     * The library starts with a 2.5 line width and a fill alpha of 85. Here, fill alpha starts at
     * 0.
     */
    private float lineWidth = 1f;
    private float circleRadius = 4f;
    private int circleColor;
    private int circleHoleColor;
    private boolean drawFilled;
    private int fillAlpha;
    private int fillColor;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public void setCircleSize(float size) {
        setCircleRadius(size);
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setCircleColorHole(int color) {
        circleHoleColor = color;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }
}
