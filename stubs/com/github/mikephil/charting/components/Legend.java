// Stand-in for MPAndroidChart: the chart legend; only switched on or off.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
