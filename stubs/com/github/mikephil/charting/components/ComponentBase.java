// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central):
// the base of the chart's components.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    protected int mTextColor = 0xFF000000;

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
