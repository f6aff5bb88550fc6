// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central):
// a line data set, as the chart's data and fill formatter name it.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
