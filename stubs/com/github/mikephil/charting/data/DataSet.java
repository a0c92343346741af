// Stand-in for MPAndroidChart: a labelled list of entries with the settings common to line and
// candle sets.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

public abstract class DataSet<T extends Entry> {
    private final List<T> entries;
    private final String label;
    private int color;
    private boolean drawValues = true;
    private boolean drawHighlightIndicators = true;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public DataSet(List<T> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /**
     * On an empty list this and removeLast throw IndexOutOfBoundsException here, whereas the
     * library returns false instead.
     */
    public void removeFirst() {
        entries.remove(0);
    }

    public void removeLast() {
        entries.remove(entries.size() - 1);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setDrawHighlightIndicators(boolean enabled) {
        drawHighlightIndicators = enabled;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }
}
