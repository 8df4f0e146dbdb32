// Stand-in for MPAndroidChart (com.github.mikephil.charting), which Maven Central does not serve:
// only the members this app calls, written from its callers.
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** The rectangles of one data set's bars, four floats per bar: left, top, right, bottom. */
public class BarBuffer {

    public final float[] buffer;
    protected float mBarWidth = 1f;
    protected float mPhaseY = 1f;

    public BarBuffer(int size) {
        buffer = new float[size];
    }

    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    public void setPhases(float phaseY) {
        mPhaseY = phaseY;
    }

    public int size() {
        return buffer.length;
    }

    /** Fills the rectangles in value units; each bar stands on 0 and reaches its y value. */
    public void feed(IBarDataSet data) {
        int index = 0;
        float half = mBarWidth / 2f;
        for (int i = 0; i < data.getEntryCount() && index + 3 < buffer.length; i++) {
            BarEntry e = data.getEntryForIndex(i);
            float y = e.getY() * mPhaseY;
            buffer[index++] = e.getX() - half;
            buffer[index++] = Math.max(y, 0f);
            buffer[index++] = e.getX() + half;
            buffer[index++] = Math.min(y, 0f);
        }
    }
}
