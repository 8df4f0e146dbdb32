package ru.talronix.android.dulite.chart;

import com.b.a.a.e.c_2;

import java.util.List;

public final class LabelEdgeDataSet extends com.b.a.a.e.b_2 {

    private int lastIndex;

    public LabelEdgeDataSet(List<c_2> entries, String label) {
        super(entries, label);
        // The index is fixed at construction, and an empty list sets it to -1.
        lastIndex = entries.size() - 1;
    }

    @Override
    public int a(int index) {
        // Only the last entry's index gets b.get(0), and every other index gets b.get(1).
        return (index == lastIndex) ? b.get(0) : b.get(1);
    }
}
