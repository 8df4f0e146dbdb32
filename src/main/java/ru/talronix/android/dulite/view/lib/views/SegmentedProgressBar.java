/*
 * Builds a horizontal bar of three colored segments whose widths follow three weights, plus a
 * separate triangle marker placed along the bar at a given value. updateLayout recomputes the
 * total and builds a new container each time it runs, in the constructor and in every weight
 * setter. A container fetched earlier through getContainer is therefore not updated and must be
 * fetched again. createMarker relies on totalWeight and the display metrics stored by the last
 * updateLayout.
 */
package ru.talronix.android.dulite.view.lib.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import ru.talronix.android.dulite.R;

public class SegmentedProgressBar {
    private LinearLayout container;
    /**
     * Sum of the three weights, set by updateLayout; createMarker divides by it to place the
     * marker.
     */
    private double totalWeight;
    /**
     * The defaults 6, 81 and 204 add up to a total of 291.
     */
    private float firstWeight = 6;
    private int firstColor = Color.parseColor("#ff2500");
    private float secondWeight = 81;
    private int secondColor = Color.parseColor("#ffaf00");
    private float thirdWeight = 204;
    private int thirdColor = Color.parseColor("#a0e100");
    private int currentValue = 0;
    //total weight will be firstWeight + secondWeight + thirdWeight


    private final Context context;
    /**
     * The constructor overwrites this default; the value is used in pixels as the bar's height.
     */
    private int height = 20;
    private DisplayMetrics metrics;

    private Context getContext() {
        return context;
    }

    public SegmentedProgressBar(Context context, int height) {
        this.context = context;
        this.height = height;

        updateLayout();
    }

    private void updateLayout() {
        // Captures the screen metrics here so createMarker can reuse the screen width later.
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        totalWeight = (firstWeight + secondWeight + thirdWeight);
        double thirdWidth = (thirdWeight / totalWeight);
        double secondWidth = (secondWeight / totalWeight);

        // Rounds each share to two decimals: with the defaults, 204 / 291 ≈ 0.701 becomes 0.70 and
        // 81 / 291 ≈ 0.278 becomes 0.28.
        thirdWidth = (Math.round(thirdWidth * 100)) / (double) 100;
        secondWidth = (Math.round(secondWidth * 100)) / (double) 100;

        // Creating imageviews
        ImageView firstImage = new ImageView(getContext());
        firstImage.setBackgroundColor(firstColor);
        ImageView secondImage = new ImageView(getContext());
        secondImage.setBackgroundColor(secondColor);
        ImageView thirdImage = new ImageView(getContext());
        thirdImage.setBackgroundColor(thirdColor);

        // Holds the imageviews
        container = new LinearLayout(getContext());
        // The bar fills its parent's width, and its height is the constructor's pixel value.
        android.widget.LinearLayout.LayoutParams containerParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                height
        );
        container.setLayoutParams(containerParam);
        container.setOrientation(LinearLayout.HORIZONTAL);

        // adding the view

        LinearLayout.LayoutParams imParam = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT,
                (float) (1 - (thirdWidth + secondWidth)));
        // The first segment gets whatever is left after the two rounded shares, so the three
        // layout weights add up to 1. With the defaults this is 1 - (0.28 + 0.70), about 0.02,
        // against an exact share of 6 / 291 ≈ 0.021.
        container.addView(firstImage, imParam);

        imParam = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT,
                (float) (secondWidth));
        container.addView(secondImage, imParam);

        imParam = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT,
                (float) (thirdWidth));
        container.addView(thirdImage, imParam);

        // set a background


        container.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Returns a new full-width RelativeLayout holding the triangle drawable, shifted so its center
     * sits at currentValue's share of the available width. The available width is the screen width
     * minus the parent's left and right margins, its left and right padding, and paddingLayout.
     */
    public View createMarker(int currentValue, LinearLayout parentLayout, float paddingLayout) {
        // The parent's layout params must be ConstraintLayout.LayoutParams, or this cast throws
        // ClassCastException.
        ConstraintLayout.LayoutParams marginlp = (ConstraintLayout.LayoutParams) parentLayout.getLayoutParams();
        this.currentValue = currentValue;
        Drawable mDrawable = context.getResources().getDrawable(R.drawable.treugolnik_small);

        // create a relative layout
        RelativeLayout layout = new RelativeLayout(getContext());
        android.widget.RelativeLayout.LayoutParams containerParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        layout.setLayoutParams(containerParam);

        // marker position in percent of the total weight
        double markerPercent = (double) currentValue / (double) totalWeight;

        // Rounds to a whole percent: a currentValue of 100 against the default total of 291 gives
        // 0.3436, which becomes 34.
        markerPercent = Math.round(markerPercent * 100);


        ImageView imageV = new ImageView(getContext());
        imageV.setImageDrawable(mDrawable);

        android.widget.RelativeLayout.LayoutParams sizeParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Integer division happens before the float conversion, so an intrinsic width of 21 gives
        // -10; this offset centers the drawable on the computed point.
        float markerOffsetX = -mDrawable.getIntrinsicWidth() / 2;
        layout.addView(imageV, sizeParams);
        // For example, on a 1080 px screen with 16 px margins on each side, no padding and
        // paddingLayout 0, the width is 1048 and 34% places the marker at 1048 * 0.34 - 10 ≈
        // 346.3.
        imageV.setX(markerOffsetX + (float) (((metrics.widthPixels - marginlp.leftMargin - marginlp.rightMargin - parentLayout.getPaddingLeft() - parentLayout.getPaddingRight() - paddingLayout)) * (markerPercent / 100)));
        return layout;
    }

    public LinearLayout getContainer() {
        return this.container;
    }

    /**
     * Each setter rebuilds the whole container, so changing all three weights runs updateLayout
     * three times.
     */
    public void setFirstWeight(float firstWeight) {
        this.firstWeight = firstWeight;
        updateLayout();
    }

    public void setSecondWeight(float secondWeight) {
        this.secondWeight = secondWeight;
        updateLayout();
    }

    public void setThirdWeight(float thirdWeight) {
        this.thirdWeight = thirdWeight;
        updateLayout();
    }
}
