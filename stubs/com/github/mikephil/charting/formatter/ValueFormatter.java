// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central):
// turns an axis or data value into its label.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
