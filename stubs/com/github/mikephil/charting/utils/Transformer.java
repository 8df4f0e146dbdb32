// Stand-in for MPAndroidChart (com.github.mikephil.charting), which Maven Central does not serve:
// only the members this app calls, written from its callers.
package com.github.mikephil.charting.utils;

/** Maps values (x, y) to pixels inside the content rectangle of a ViewPortHandler. */
public class Transformer {

    protected final ViewPortHandler mViewPortHandler;
    private float mXMin;
    private float mYMin;
    private float mScaleX = 1f;
    private float mScaleY = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** xMin..xMin+deltaX spans the content width, yMin..yMin+deltaY its height. */
    public void prepareMatrixValuePx(float xMin, float deltaX, float deltaY, float yMin) {
        mXMin = xMin;
        mYMin = yMin;
        mScaleX = deltaX == 0f ? 1f : mViewPortHandler.contentWidth() / deltaX;
        mScaleY = deltaY == 0f ? 1f : mViewPortHandler.contentHeight() / deltaY;
    }

    /** Pixels per x unit. */
    public float getScaleX() {
        return mScaleX;
    }

    /** Turns pairs (x, y) in place into pixel coordinates. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = mViewPortHandler.contentLeft() + (pts[i] - mXMin) * mScaleX;
            pts[i + 1] = mViewPortHandler.contentBottom() - (pts[i + 1] - mYMin) * mScaleY;
        }
    }
}
