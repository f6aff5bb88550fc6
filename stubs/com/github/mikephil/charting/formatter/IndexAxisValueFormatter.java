// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central):
// labels an axis by index from a list of values (none given here, so every label is empty).
package com.github.mikephil.charting.formatter;

public class IndexAxisValueFormatter extends ValueFormatter {

    private String[] mValues = new String[] {};

    public IndexAxisValueFormatter() {
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        if (index < 0 || index >= mValues.length || index != (int) value) {
            return "";
        }
        return mValues[index];
    }
}
