/*
 * Connects the chart screen's fragment to its layout views. The constructor finds each required
 * view by id in the given root view and stores it in the matching field of the fragment, and
 * unbind() later sets those same fields back to null. The constructor must run once the layout
 * exists, and unbind() may run only once per binding.
 */
package ru.talronix.android.dulite.fragmets;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.talronix.android.dulite.R;

public class WeightChartFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind(); null afterwards marks this binding as cleared.
     */
    private WeightChartFragment target;

    public WeightChartFragment_ViewBinding(WeightChartFragment target, View source) {
        this.target = target;

        // A required lookup fails with an exception if the id is absent or the view has another
        // type, so every id listed here must exist in the fragment's layout.
        target.chartContainer = Utils.findRequiredViewAsType(source, R.id.chart_container, "field 'chartContainer'", LinearLayout.class);
        target.lostValue = Utils.findRequiredViewAsType(source, R.id.graph_lost_value, "field 'lostValue'", TextView.class);
        target.leftLostValue = Utils.findRequiredViewAsType(source, R.id.graph_left_lost_value, "field 'leftLostValue'", TextView.class);
        target.bmi = Utils.findRequiredViewAsType(source, R.id.graph_bmi_value, "field 'bmi'", TextView.class);
        target.yearAndMonthTv = Utils.findRequiredViewAsType(source, R.id.year_and_month_tv, "field 'yearAndMonthTv'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.editDateBtn = Utils.findRequiredViewAsType(source, R.id.change_date_btn, "field 'editDateBtn'", ImageView.class);
        target.adViewContainer = Utils.findRequiredViewAsType(source, R.id.adViewContainer, "field 'adViewContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        WeightChartFragment target = this.target;
        // A second unbind() call lands here and throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chartContainer = null;
        target.lostValue = null;
        target.leftLostValue = null;
        target.bmi = null;
        target.yearAndMonthTv = null;
        target.toolbar = null;
        target.editDateBtn = null;
        target.adViewContainer = null;
    }
}
