// Stand-in for MPAndroidChart: the type the app uses for line data sets in lists.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
