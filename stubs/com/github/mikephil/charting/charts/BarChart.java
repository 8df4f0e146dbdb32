// Stand-in for MPAndroidChart (com.github.mikephil.charting), which Maven Central does not serve:
// only the members this app calls, written from its callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A bar chart view. onDraw scales the data to the view, lets its renderer draw the bars and
 * their values, then writes the x-axis labels. At most getVisibleXRangeMaximum() x units are
 * visible; moveViewToX and a horizontal drag (when touch is enabled) move that window.
 */
public class BarChart extends View implements BarDataProvider {

    private BarData mData;
    private String mNoDataText = "No chart data available.";
    private final ChartAnimator mAnimator = new ChartAnimator();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    private DataRenderer mRenderer;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    // This stand-in neither zooms nor highlights; these flags are kept as they are set.
    private boolean mScaleEnabled = true;
    private boolean mHighlightPerTapEnabled = true;
    private boolean mHighlightPerDragEnabled = true;
    private boolean mDrawValueAboveBar = true;
    private boolean mTouchEnabled = true;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    /** The x value wanted at the left edge; clamped to the data when drawn. */
    private float mViewLeftX = -Float.MAX_VALUE;
    private float mLastTouchX;
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
        mRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);
        mAxisPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
    }

    public void setData(BarData data) {
        mData = data;
        if (data != null) {
            mRenderer.initBuffers();
        }
        invalidate();
    }

    public BarData getData() {
        return mData;
    }

    @Override
    public BarData getBarData() {
        return mData;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setRenderer(DataRenderer renderer) {
        if (renderer != null) {
            mRenderer = renderer;
            if (mData != null) {
                mRenderer.initBuffers();
            }
        }
    }

    public DataRenderer getRenderer() {
        return mRenderer;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    /**
     * Both axis sides share this one transformer, so data bound to the right axis is scaled by the
     * left axis's range, unlike the library, which keeps a separate right-axis transformer.
     */
    @Override
    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return mLeftAxisTransformer;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    @Override
    public boolean isDrawValueAboveBarEnabled() {
        return mDrawValueAboveBar;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /** At most this many x units are shown at once; the rest is reached by scrolling. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        invalidate();
    }

    public float getVisibleXRangeMaximum() {
        return mVisibleXRangeMaximum;
    }

    /** Scrolls so xValue is at the left edge, or as far towards it as the data allows. */
    public void moveViewToX(float xValue) {
        mViewLeftX = xValue;
        invalidate();
    }

    /** The x value at the left edge of the content, in the data's range. */
    public float getLowestVisibleX() {
        float min = mXAxis.getAxisMinimum();
        float max = mXAxis.getAxisMaximum() - visibleXRange();
        return Math.max(min, Math.min(mViewLeftX, max));
    }

    private float visibleXRange() {
        return Math.min(mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum(), mVisibleXRangeMaximum);
    }

    /** Axis ranges from the data (half a bar beyond the outer entries), then offsets and scale. */
    private void prepare() {
        float halfBar = mData.getBarWidth() / 2f;
        mXAxis.calculate(mData.getXMin() - halfBar, mData.getXMax() + halfBar);
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());

        float offset = Utils.convertDpToPixel(10f);
        float labels = mXAxis.isEnabled() ? mXAxis.getTextSize() + offset / 2f : 0f;
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        // The offsets are a fixed 10 dp plus room for the x labels, whereas the library measures
        // the y-axis labels and the legend to size them.
        mViewPortHandler.restrainViewPort(offset, offset + (bottom ? 0f : labels), offset,
                offset + (bottom ? labels : 0f));
        mLeftAxisTransformer.prepareMatrixValuePx(getLowestVisibleX(), visibleXRange(),
                mAxisLeft.getAxisMaximum() - mAxisLeft.getAxisMinimum(), mAxisLeft.getAxisMinimum());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            if (!TextUtils.isEmpty(mNoDataText)) {
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            }
            return;
        }
        prepare();

        int save = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        // Only the bars, their values and the x axis are drawn; the y axes, legend and description
        // keep what their setters set but are never drawn, unlike the library, which draws them.
        mRenderer.drawData(canvas);
        canvas.restoreToCount(save);
        mRenderer.drawValues(canvas);
        drawXAxis(canvas);
    }

    /** Grid lines, axis line and one label per whole x value in the visible window. */
    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) return;
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float lineY = bottom ? mViewPortHandler.contentBottom() : mViewPortHandler.contentTop();
        mAxisPaint.setColor(mXAxis.getTextColor());
        mAxisPaint.setTextSize(mXAxis.getTextSize());
        if (mXAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(mViewPortHandler.contentLeft(), lineY, mViewPortHandler.contentRight(), lineY, mAxisPaint);
        }
        IAxisValueFormatter formatter = mXAxis.getValueFormatter();
        float left = getLowestVisibleX();
        float[] pt = new float[2];
        for (int x = (int) Math.ceil(left); x <= left + visibleXRange(); x++) {
            pt[0] = x;
            pt[1] = 0f;
            mLeftAxisTransformer.pointValuesToPixel(pt);
            if (mXAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(pt[0], mViewPortHandler.contentTop(), pt[0], mViewPortHandler.contentBottom(), mAxisPaint);
            }
            String label = formatter != null ? formatter.getFormattedValue(x, mXAxis) : String.valueOf(x);
            float y = bottom ? lineY + mXAxis.getTextSize() + Utils.convertDpToPixel(2f)
                    : lineY - Utils.convertDpToPixel(4f);
            canvas.drawText(label, pt[0], y, mAxisPaint);
        }
    }

    /** A horizontal drag scrolls the visible window when touch is enabled. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        // Only a one-finger horizontal drag is handled, with no pinch zoom, fling or tap highlight
        // as in the library's touch handling, and the window stops as soon as the finger lifts.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = event.getX();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mLastTouchX;
                mLastTouchX = event.getX();
                mViewLeftX = getLowestVisibleX() - dx / mLeftAxisTransformer.getScaleX();
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
