// Stand-in for MPAndroidChart (com.github.mikephil.charting), which Maven Central does not serve:
// only the members this app calls, written from its callers.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** All data sets of a bar chart, the bar width and the x/y extent of their entries. */
public class BarData {

    private final List<IBarDataSet> mDataSets;
    /** Width of a bar in x units (1 is the distance between neighbouring x values). */
    private float mBarWidth = 0.85f;

    public BarData(IBarDataSet... dataSets) {
        mDataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public List<IBarDataSet> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    /** Gives every data set the same value formatter. */
    public void setValueFormatter(IValueFormatter f) {
        for (IBarDataSet set : mDataSets) {
            set.setValueFormatter(f);
        }
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    public int getEntryCount() {
        int count = 0;
        for (IBarDataSet set : mDataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (IBarDataSet set : mDataSets)
            for (int i = 0; i < set.getEntryCount(); i++)
                min = Math.min(min, set.getEntryForIndex(i).getX());
        return min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (IBarDataSet set : mDataSets)
            for (int i = 0; i < set.getEntryCount(); i++)
                max = Math.max(max, set.getEntryForIndex(i).getX());
        return max;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (IBarDataSet set : mDataSets)
            for (int i = 0; i < set.getEntryCount(); i++)
                min = Math.min(min, set.getEntryForIndex(i).getY());
        return min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (IBarDataSet set : mDataSets)
            for (int i = 0; i < set.getEntryCount(); i++)
                max = Math.max(max, set.getEntryForIndex(i).getY());
        return max;
    }
}
