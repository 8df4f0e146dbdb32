/*
 * Binds RateAppFragment's views from its inflated layout. The constructor looks up every required
 * view by id and assigns it into the fragment's fields. It also attaches click listeners to the
 * later and rate buttons that call the fragment's methods. unbind reverses this by nulling the
 * fields and detaching the listeners, and it may run only once.
 */
package ru.talronix.android.dulite.fragmets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.talronix.android.dulite.R;

public class RateAppFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private RateAppFragment target;

    /**
     * These button views are kept only so unbind can remove their click listeners.
     */
    private View laterView;
    private View rateView;

    public RateAppFragment_ViewBinding(final RateAppFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view is of another type; the
        // quoted text names the field in that error.
        target.star1 = Utils.findRequiredViewAsType(source, R.id.star1, "field 'star1'", ImageView.class);
        target.star2 = Utils.findRequiredViewAsType(source, R.id.star2, "field 'star2'", ImageView.class);
        target.star3 = Utils.findRequiredViewAsType(source, R.id.star3, "field 'star3'", ImageView.class);
        target.star4 = Utils.findRequiredViewAsType(source, R.id.star4, "field 'star4'", ImageView.class);
        target.star5 = Utils.findRequiredViewAsType(source, R.id.star5, "field 'star5'", ImageView.class);
        target.rateText = Utils.findRequiredViewAsType(source, R.id.rate_text, "field 'rateText'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.later, "method 'later'");
        laterView = view;
        // DebouncingOnClickListener ignores rapid repeated taps, so a fast double tap does not
        // call later() or rate() twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.later();
            }
        });
        view = Utils.findRequiredView(source, R.id.rate, "method 'rate'");
        rateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rate();
            }
        });
    }

    @Override
    public void unbind() {
        RateAppFragment target = this.target;
        // A second call throws because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the views from the fragment.
        target.star1 = null;
        target.star2 = null;
        target.star3 = null;
        target.star4 = null;
        target.star5 = null;
        target.rateText = null;
        target.toolbar = null;

        laterView.setOnClickListener(null);
        laterView = null;
        rateView.setOnClickListener(null);
        rateView = null;
    }
}
