package ru.talronix.android.dulite.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.b.a.a.l.i;
import com.b.a.a.l.j;

import kotlin.jvm.internal.Intrinsics;

/**
 * Рисует поверх каждого видимого столбца полосу заданной высоты
 * */
public final class BarShadowRenderer extends com.b.a.a.k.b_2 {

    private final float shadowWidth;
    private final Paint paint = new Paint();

    public BarShadowRenderer(com.b.a.a.h.a.a_2 chart, com.b.a.a.a.a_2 animator, j viewPortHandler, float widthDp) {
        super(chart, animator, viewPortHandler);
        Intrinsics.checkParameterIsNotNull(chart, "chart");
        Intrinsics.checkParameterIsNotNull(animator, "animator");
        Intrinsics.checkParameterIsNotNull(viewPortHandler, "viewPortHandler");
        // widthDp passes through i.a once here, and that result is reused for every bar.
        this.shadowWidth = i.a(widthDp);
        paint.setColor(Color.parseColor("#619fe6"));
    }

    @Override
    protected void a(Canvas c, com.b.a.a.h.b.a_2 dataSet, int index) {
        Intrinsics.checkParameterIsNotNull(c, "c");
        Intrinsics.checkParameterIsNotNull(dataSet, "dataSet");
        // The base bars are drawn first, so the strip is painted over them.
        super.a(c, dataSet, index);
        final com.b.a.a.b.b_2 barBuffer = this.c[index];
        // The buffer holds four floats per bar, of which left, top and right are read, hence the
        // step of four.
        for (int j = 0; j < barBuffer.b(); j += 4) {
            // столбцы левее видимой области пропускаются, за правой границей отрисовка прекращается
            if (!l.g(barBuffer.b[j + 2])) continue;
            if (!l.h(barBuffer.b[j])) return;
            // The strip spans the bar's width and reaches shadowWidth down from the bar's top.
            c.drawRect(barBuffer.b[j], barBuffer.b[j + 1],
                    barBuffer.b[j + 2], barBuffer.b[j + 1] + shadowWidth, paint);
        }
    }
}
