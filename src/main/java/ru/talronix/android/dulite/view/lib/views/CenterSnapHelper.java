package ru.talronix.android.dulite.view.lib.views;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.k;
import androidx.recyclerview.widget.m;

/**
 * A snap target is chosen here only for LinearLayoutManager. Any other layout manager falls back
 * to the superclass.
 */
public final class CenterSnapHelper extends k {

    private m verticalHelper;
    private m horizontalHelper;

    private int distanceToCenter(View view, m helper) {
        return helper.a(view) - helper.c();
    }

    /**
     * Returns null, meaning no target, when the first position is -1 or the last visible position
     * equals G() - 1. Otherwise it returns the first visible child or the one after it.
     */
    private View findCenterView(RecyclerView.i layoutManager, m helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
            int firstVisibileChildPosition = llm.m();
            int lastVisibleChildPosition = llm.o();

            boolean isLastItemVisible = lastVisibleChildPosition == layoutManager.G() - 1;

            // No snapping when the first position is unknown or the last item is reached
            if (firstVisibileChildPosition == -1 || isLastItemVisible) {
                return null;
            } else {
                View child = layoutManager.c(firstVisibileChildPosition);
                // Half is integer division: for a size of 101, b(child) must be at least 50 and
                // also above 0.
                if (helper.b(child) >= helper.e(child) / 2 && helper.b(child) > 0) {
                    // Enough of the first child is shown, snap to it
                    return child;
                } else {

                    if (llm.o() == layoutManager.G() - 1) {
                        return null;
                    } else {
                        return layoutManager.c((firstVisibileChildPosition + 1));
                    }
                }
            }
        } else {
            return super.a(layoutManager);
        }
    }

    /**
     * Helpers are created from the first layout manager passed and then cached. A later, different
     * manager still gets the cached helper.
     */
    private m getVerticalHelper(RecyclerView.i layoutManager) {
        if (verticalHelper == null) {
            verticalHelper = m.b(layoutManager);
        }
        return verticalHelper;
    }

    private m getHorizontalHelper(RecyclerView.i layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = m.a(layoutManager);
        }
        return horizontalHelper;
    }

    @Override
    public View a(RecyclerView.i layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            // When e() is true the horizontal helper is used, otherwise the vertical one.
            if (layoutManager.e()) {
                return findCenterView(layoutManager, getHorizontalHelper(layoutManager));
            } else {
                return findCenterView(layoutManager, getVerticalHelper(layoutManager));
            }
        } else {
            return super.a(layoutManager);
        }
    }

    @Override
    public void a(RecyclerView recyclerView) {
        super.a(recyclerView);
    }

    @Override
    public int[] a(RecyclerView.i layoutManager, View targetView) {
        int[] out = new int[2];
        if (layoutManager.e()) {
            out[0] = this.distanceToCenter(targetView, this.getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }

        if (layoutManager.f()) {
            out[1] = this.distanceToCenter(targetView, this.getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }

        return out;
    }
}
