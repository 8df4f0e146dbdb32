package ru.talronix.android.dulite.fragmets;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.a.c_2;

import ru.talronix.android.dulite.R;

/**
 * Sets each view field of the given WeightChartFragment from source, one resource id per field;
 * the quoted text names the field being filled.
 */
public class WeightChartFragment_ViewBinding implements Unbinder {
    private WeightChartFragment target;

    /**
     * Every field is assigned here in the constructor, so the field names used on target must stay
     * in step with the fragment's own fields.
     */
    public WeightChartFragment_ViewBinding(WeightChartFragment target, View source) {
        this.target = target;

        target.chartContainer = c_2.b(source, R.id.chart_container, "field 'chartContainer'", LinearLayout.class);
        target.lostValue = c_2.b(source, R.id.graph_lost_value, "field 'lostValue'", TextView.class);
        target.leftLostValue = c_2.b(source, R.id.graph_left_lost_value, "field 'leftLostValue'", TextView.class);
        target.bmi = c_2.b(source, R.id.graph_bmi_value, "field 'bmi'", TextView.class);
        target.yearAndMonthTv = c_2.b(source, R.id.year_and_month_tv, "field 'yearAndMonthTv'", TextView.class);
        target.toolbar = c_2.b(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.editDateBtn = c_2.b(source, R.id.change_date_btn, "field 'editDateBtn'", ImageView.class);
        target.adViewContainer = c_2.b(source, R.id.adViewContainer, "field 'adViewContainer'", FrameLayout.class);
    }
}
