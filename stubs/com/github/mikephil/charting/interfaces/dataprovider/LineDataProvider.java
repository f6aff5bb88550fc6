// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central):
// the chart as seen by a fill formatter.
package com.github.mikephil.charting.interfaces.dataprovider;

public interface LineDataProvider {
}
