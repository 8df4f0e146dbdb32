/*
 * Draws four equal colored boxes side by side on a white background, each with a short centered
 * label. Colors come from styled XML attributes with color resources as fallbacks, and the label
 * set depends on whether the context's locale language is Russian. setColorByStrictLevel switches
 * the first three box colors between each box's own color and one shared transparent color, then
 * redraws. The fourth box always keeps the stabilization color.
 */
package ru.talronix.android.dulite.view.lib.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import ru.talronix.android.dulite.R;
import ru.talronix.android.dulite.ViewUtils;

public final class StageView extends View {

    private final int attackColor;
    private final int alterationColor;
    private final int fixationColor;
    private final int stabilizationColor;
    private final int whiteColor;
    private final int transparentColor;
    private final int backgroundColor;
    private final float textSize;

    /**
     * Mutable so the strict-level method can replace entries by index. Entry i colors the i-th box
     * drawn, so the list must keep four entries in label order.
     */
    private final List<Integer> barColors;
    private final Locale locale;
    /**
     * Fixed at four entries; their order sets the drawing order from left to right.
     */
    private final List<String> labels;
    private final Rect barBounds;
    private final Rect textBounds;
    private final Paint labelPaint;
    private final Paint barPaint;
    private final Paint backgroundPaint;

    public StageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attributeSet");

        // Every attribute read below must happen before recycle, because the TypedArray must not
        // be used after it is recycled.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.StageView);
        // Each color comes from its styled attribute. The color resource is the
        // fallback when the attribute is not set in XML.
        this.attackColor = typedArray.getColor(R.styleable.StageView_stageAttackColor, ContextCompat.getColor(context, R.color.color_attack_body));
        this.alterationColor = typedArray.getColor(R.styleable.StageView_stageAlterationColor, ContextCompat.getColor(context, R.color.color_alteration_body));
        this.fixationColor = typedArray.getColor(R.styleable.StageView_stageFixationColor, ContextCompat.getColor(context, R.color.color_fixation_body));
        this.stabilizationColor = typedArray.getColor(R.styleable.StageView_stageStabilizationColor, ContextCompat.getColor(context, R.color.color_stabilization_body));
        this.whiteColor = typedArray.getColor(R.styleable.StageView_stageWhiteColor, ContextCompat.getColor(context, R.color.color_white));
        this.transparentColor = typedArray.getColor(R.styleable.StageView_stageTransparentColor, ContextCompat.getColor(context, R.color.color_transparent_dark_gray));
        // The background is the white color, whether that came from the attribute or from the
        // fallback.
        this.backgroundColor = whiteColor;
        // Read as a pixel size, with a dimension resource as the fallback.
        this.textSize = (float) typedArray.getDimensionPixelSize(R.styleable.StageView_stageLabelTextSize, context.getResources().getDimensionPixelSize(R.dimen.font_small_12));
        typedArray.recycle();
        // Starts with each box in its own color, the same result as strict level 3.
        barColors = CollectionsKt.mutableListOf(this.attackColor, this.alterationColor, this.fixationColor, this.stabilizationColor);

        Locale locale = ViewUtils.getLocale(context);
        // Throws if ViewUtils.getLocale returned null.
        Intrinsics.checkExpressionValueIsNotNull(locale, "Utils.getLocale(context)");
        this.locale = locale;
        String attack, alteration, fixation, stabilization;

        // The comparison ignores case, so a language code of "RU" also selects the one-letter
        // labels.
        if (StringsKt.equals(this.locale.getLanguage(), "ru", true)) {
            attack = "\u0410";
            alteration = "\u0427";
            fixation = "\u0417";
            stabilization = "\u0421";
        } else {
            attack = "At";
            alteration = "Cr";
            fixation = "Co";
            stabilization = "St";
        }

        // Each label sits at the same index as its color in barColors.
        this.labels = CollectionsKt.listOf(attack, alteration, fixation, stabilization);
        this.barBounds = new Rect();
        this.textBounds = new Rect();
        Paint paint = new Paint();
        paint.setTextSize(this.textSize);
        paint.setColor(this.whiteColor);
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        // Centered alignment lets onDraw pass a box's center x directly as the text x.
        this.labelPaint = paint;
        this.barPaint = new Paint();
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setColor(this.backgroundColor);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Level 3 shows all three boxes in their own colors. Level 2 makes the first box transparent,
     * level 1 makes the first two transparent, and level 0 makes all three transparent.
     */
    private final void setStageColorsByStrictLevel(long level) {
        if (level == (long) 3) {
            this.barColors.set(0, this.attackColor);
            this.barColors.set(1, this.alterationColor);
            this.barColors.set(2, this.fixationColor);
        } else if (level == (long) 2) {
            this.barColors.set(0, this.transparentColor);
            this.barColors.set(1, this.alterationColor);
            this.barColors.set(2, this.fixationColor);
        } else if (level == 1L) {
            this.barColors.set(0, this.transparentColor);
            this.barColors.set(1, this.transparentColor);
            this.barColors.set(2, this.fixationColor);
        } else {
            // Any other level returns here, so all four colors stay as they were.
            if (level != (long) 0) {
                return;
            }

            this.barColors.set(0, this.transparentColor);
            this.barColors.set(1, this.transparentColor);
            this.barColors.set(2, this.transparentColor);
        }

        this.barColors.set(3, this.stabilizationColor);
    }

    protected void onDraw(Canvas canvas) {
        // barHeight is a margin of one sixtieth of the width: a 600 px wide view gives 10 px.
        float barHeight = this.getWidth() / 60.0F;
        // getWidth() / 4 is integer division, and the step subtracts a quarter of the margin. For
        // 600 px this is 150 - 2.5 = 147.5, so four steps plus the leading margin reach exactly
        // 600.
        float summand = this.getWidth() / 4 - 0.25F * barHeight;
        if (canvas == null) {
            Intrinsics.throwNpe();
        }

        float pointer = barHeight;
        byte index = 0;
        // Fills the whole view with the background on every draw, before any box is drawn.
        canvas.drawRect(0.0F, 0.0F, this.getWidth(), this.getHeight(), this.backgroundPaint);

        for (Iterator<String> iterator = this.labels.iterator(); iterator.hasNext(); ) {
            String label = iterator.next();
            this.barPaint.setColor(((Number) this.barColors.get(index)).intValue());
            int left = (int) pointer;
            pointer += summand;
            // The bottom reduces to getHeight() - barHeight, so each box is inset by barHeight at
            // the top and bottom. At 600 px wide, the first box spans x from 10 to 147 and the
            // next starts at 157, leaving a 10 px gap.
            this.barBounds.set(left, (int) barHeight, (int) (pointer - barHeight), (int) (this.getHeight() + barHeight - 2 * barHeight));
            canvas.drawRect(this.barBounds, this.barPaint);
            // Puts the text baseline one third of centerY below the box center: for a box from y
            // 10 to 30, centerY is 20 and the baseline is at about 26.7.
            canvas.drawText(label, (float) this.barBounds.centerX(), (float) this.barBounds.centerY() + (float) this.barBounds.centerY() / (float) 3, this.labelPaint);
            ++index;
        }

    }

    /**
     * Updates the colors and then calls invalidate so onDraw runs again with the new colors.
     */
    public final void setColorByStrictLevel(long level) {
        this.setStageColorsByStrictLevel(level);
        this.invalidate();
    }

}
