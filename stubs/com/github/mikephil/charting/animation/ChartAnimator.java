// Stand-in for MPAndroidChart (com.github.mikephil.charting), which Maven Central does not serve:
// only the members this app calls, written from its callers.
package com.github.mikephil.charting.animation;

/**
 * The chart's animation phases. This stand-in runs no animations, so the y phase stays 1 (bars
 * at their full height); the renderer scales bar heights by it.
 */
public class ChartAnimator {

    protected float mPhaseY = 1f;

    public float getPhaseY() {
        return mPhaseY;
    }
}
