// Stand-in for MPAndroidChart (com.github.mikephil.charting), which Maven Central does not serve:
// only the members this app calls, written from its callers.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Gives the label text for a value on an axis. */
public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
