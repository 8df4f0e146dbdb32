/*
 * Extends the chart library's bar renderer so that, after a data set's normal bars are drawn, a
 * solid strip of fixed pixel height is painted starting at the top coordinate of each bar inside
 * the visible area. The height arrives in dp and is turned into pixels in the constructor. One
 * Paint with a fixed color is shared by every strip.
 */
package ru.talronix.android.dulite.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import kotlin.jvm.internal.Intrinsics;

/**
 * Рисует поверх каждого видимого столбца полосу заданной высоты
 * */
public final class BarShadowRenderer extends BarChartRenderer {

    private final float shadowWidth;
    private final Paint paint = new Paint();

    public BarShadowRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler, float widthDp) {
        super(chart, animator, viewPortHandler);
        Intrinsics.checkParameterIsNotNull(chart, "chart");
        Intrinsics.checkParameterIsNotNull(animator, "animator");
        Intrinsics.checkParameterIsNotNull(viewPortHandler, "viewPortHandler");
        // widthDp passes through Utils.convertDpToPixel once here, and that result is reused for every bar.
        this.shadowWidth = Utils.convertDpToPixel(widthDp);
        paint.setColor(Color.parseColor("#619fe6"));
    }

    @Override
    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        Intrinsics.checkParameterIsNotNull(c, "c");
        Intrinsics.checkParameterIsNotNull(dataSet, "dataSet");
        // Must run first: it draws the bars and refills mBarBuffers[index] with this data set's
        // screen coordinates, which the loop reads. Strips drawn afterwards also land on top of
        // the bars.
        super.drawDataSet(c, dataSet, index);
        final BarBuffer barBuffer = this.mBarBuffers[index];
        // Each bar takes four consecutive floats in the buffer: left, top, right, bottom.
        for (int j = 0; j < barBuffer.size(); j += 4) {
            // столбцы левее видимой области пропускаются, за правой границей отрисовка прекращается
            if (!mViewPortHandler.isInBoundsLeft(barBuffer.buffer[j + 2])) continue;
            if (!mViewPortHandler.isInBoundsRight(barBuffer.buffer[j])) return;
            // Example: with shadowWidth 8 px and a bar whose top is at y = 100, the strip spans
            // the bar's full width from y 100 to 108, growing downward in screen coordinates.
            c.drawRect(barBuffer.buffer[j], barBuffer.buffer[j + 1],
                    barBuffer.buffer[j + 2], barBuffer.buffer[j + 1] + shadowWidth, paint);
        }
    }
}
