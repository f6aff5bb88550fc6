// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central):
// the highlighted (selected) value handed to the selection listener.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
