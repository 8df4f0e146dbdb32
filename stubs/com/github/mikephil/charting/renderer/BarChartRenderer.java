// Stand-in for MPAndroidChart (com.github.mikephil.charting), which Maven Central does not serve:
// only the members this app calls, written from its callers.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws each data set as plain rectangles, one per entry, and the value texts over them. */
public class BarChartRenderer extends DataRenderer {

    protected final BarDataProvider mChart;
    /** One buffer per data set, in pixels once drawDataSet has run for that set. */
    protected BarBuffer[] mBarBuffers;

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void initBuffers() {
        BarData barData = mChart.getBarData();
        mBarBuffers = new BarBuffer[barData.getDataSetCount()];
        for (int i = 0; i < mBarBuffers.length; i++) {
            mBarBuffers[i] = new BarBuffer(barData.getDataSets().get(i).getEntryCount() * 4);
        }
    }

    @Override
    public void drawData(Canvas c) {
        BarData barData = mChart.getBarData();
        if (mBarBuffers == null || mBarBuffers.length != barData.getDataSetCount()) {
            initBuffers();
        }
        for (int i = 0; i < barData.getDataSetCount(); i++) {
            IBarDataSet set = barData.getDataSets().get(i);
            if (mBarBuffers[i].size() != set.getEntryCount() * 4) {
                mBarBuffers[i] = new BarBuffer(set.getEntryCount() * 4);
            }
            drawDataSet(c, set, i);
        }
    }

    /** Fills mBarBuffers[index] in pixels and draws each visible bar in dataSet.getColor(bar). */
    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        // Every set is mapped with the left axis here, while the library uses the transformer of
        // the set's own axis dependency; shadows and bar borders are not drawn either.
        Transformer trans = mChart.getTransformer(YAxis.AxisDependency.LEFT);
        BarBuffer buffer = mBarBuffers[index];
        buffer.setPhases(mAnimator.getPhaseY());
        buffer.setBarWidth(mChart.getBarData().getBarWidth());
        buffer.feed(dataSet);
        trans.pointValuesToPixel(buffer.buffer);

        for (int j = 0; j < buffer.size(); j += 4) {
            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) continue;
            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j])) break;
            mRenderPaint.setColor(dataSet.getColor(j / 4));
            c.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2],
                    buffer.buffer[j + 3], mRenderPaint);
        }
    }

    /** Writes each visible entry's formatted value above (or inside the top of) its bar. */
    @Override
    public void drawValues(Canvas c) {
        if (mBarBuffers == null) return;
        BarData barData = mChart.getBarData();
        float offset = Utils.convertDpToPixel(4.5f);
        for (int i = 0; i < barData.getDataSetCount() && i < mBarBuffers.length; i++) {
            IBarDataSet set = barData.getDataSets().get(i);
            IValueFormatter formatter = set.getValueFormatter();
            // A set without a formatter gets no value texts in this stub, whereas the library
            // falls back to a default formatter.
            if (formatter == null) continue;
            mValuePaint.setColor(set.getValueTextColor());
            mValuePaint.setTextSize(set.getValueTextSize());
            BarBuffer buffer = mBarBuffers[i];
            for (int j = 0; j + 3 < buffer.size() && j / 4 < set.getEntryCount(); j += 4) {
                float x = (buffer.buffer[j] + buffer.buffer[j + 2]) / 2f;
                if (!mViewPortHandler.isInBoundsLeft(x)) continue;
                if (!mViewPortHandler.isInBoundsRight(x)) break;
                BarEntry entry = set.getEntryForIndex(j / 4);
                String text = formatter.getFormattedValue(entry.getY(), entry, i, mViewPortHandler);
                // Negative values are placed like positive ones here; the library puts their text
                // below the bar instead.
                float y = mChart.isDrawValueAboveBarEnabled()
                        ? buffer.buffer[j + 1] - offset
                        : buffer.buffer[j + 1] + offset + set.getValueTextSize();
                c.drawText(text, x, y, mValuePaint);
            }
        }
    }
}
