package ru.talronix.android.dulite.view.lib.views;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;

/**
 * A snap target is chosen here only for LinearLayoutManager. Any other layout manager falls back
 * to the superclass.
 */
public final class CenterSnapHelper extends LinearSnapHelper {

    private OrientationHelper verticalHelper;
    private OrientationHelper horizontalHelper;

    private int distanceToStart(View view, OrientationHelper helper) {
        return helper.getDecoratedStart(view) - helper.getStartAfterPadding();
    }

    /**
     * Returns null, meaning no target, when the first position is -1 or the last visible position
     * equals getItemCount() - 1. Otherwise it returns the first visible child or the one after it.
     */
    private View findStartView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
            int firstVisibleChildPosition = llm.findFirstVisibleItemPosition();
            int lastVisibleChildPosition = llm.findLastVisibleItemPosition();

            boolean isLastItemVisible = lastVisibleChildPosition == layoutManager.getItemCount() - 1;

            // No snapping when the first position is unknown or the last item is reached
            if (firstVisibleChildPosition == -1 || isLastItemVisible) {
                return null;
            } else {
                View child = layoutManager.findViewByPosition(firstVisibleChildPosition);
                // Half is integer division: for a size of 101, getDecoratedEnd(child) must be at least 50 and
                // also above 0.
                if (helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2 && helper.getDecoratedEnd(child) > 0) {
                    // Enough of the first child is shown, snap to it
                    return child;
                } else {

                    if (llm.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                        return null;
                    } else {
                        return layoutManager.findViewByPosition((firstVisibleChildPosition + 1));
                    }
                }
            }
        } else {
            return super.findSnapView(layoutManager);
        }
    }

    /**
     * Helpers are created from the first layout manager passed and then cached. A later, different
     * manager still gets the cached helper.
     */
    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            // When canScrollHorizontally() is true the horizontal helper is used, otherwise the vertical one.
            if (layoutManager.canScrollHorizontally()) {
                return findStartView(layoutManager, getHorizontalHelper(layoutManager));
            } else {
                return findStartView(layoutManager, getVerticalHelper(layoutManager));
            }
        } else {
            return super.findSnapView(layoutManager);
        }
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = this.distanceToStart(targetView, this.getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = this.distanceToStart(targetView, this.getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }

        return out;
    }
}
