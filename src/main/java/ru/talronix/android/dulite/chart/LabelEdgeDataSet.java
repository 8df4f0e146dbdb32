package ru.talronix.android.dulite.chart;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public final class LabelEdgeDataSet extends BarDataSet {

    private int lastIndex;

    public LabelEdgeDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
        // The index is fixed at construction, and an empty list sets it to -1.
        lastIndex = entries.size() - 1;
    }

    @Override
    public int getColor(int index) {
        // Only the last entry's index gets mColors.get(0), and every other index gets mColors.get(1).
        return (index == lastIndex) ? mColors.get(0) : mColors.get(1);
    }
}
