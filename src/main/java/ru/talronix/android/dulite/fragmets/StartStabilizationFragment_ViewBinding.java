/*
 * Binds the seven protein cells of StartStabilizationFragment to its fields and click handlers,
 * and binds ok_btn to okClick. Each cell is looked up once by id, cast to TextView for the
 * fragment's field, and kept as a View so unbind can later remove its listener. unbind nulls the
 * fragment's fields and detaches every listener, and throws if called a second time.
 */
package ru.talronix.android.dulite.fragmets;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.talronix.android.dulite.R;

public final class StartStabilizationFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null here marks the bindings as already cleared.
     */
    private StartStabilizationFragment target;

    private View protMonView;
    private View protTueView;
    private View protWedView;
    private View protThuView;
    private View protFriView;
    private View protSutView;
    private View protSanView;

    private View okButtonView;

    /**
     * findRequiredView throws when an id is missing from the inflated layout, and castView throws
     * when the view found is not a TextView; the string names the field and method in that error.
     */
    public StartStabilizationFragment_ViewBinding(StartStabilizationFragment target, View view) {
        this.target = target;

        // One lookup serves both the protMon field and the click listener.
        View protMonCell = Utils.findRequiredView(view, R.id.prot_mon, "field 'protMon' and method 'protMonClick'");
        target.protMon = Utils.castView(protMonCell, R.id.prot_mon, "field 'protMon'", TextView.class);
        protMonView = protMonCell;
        // Debouncing drops taps that follow too closely on an earlier one. The handler takes no
        // view because each cell's day is fixed in its own method.
        protMonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.protMonClick();
            }
        });
        // Tuesday through Sunday repeat the same three steps with their own id, field and handler.
        View protTueCell = Utils.findRequiredView(view, R.id.prot_tue, "field 'protTue' and method 'protTueClick'");
        target.protTue = Utils.castView(protTueCell, R.id.prot_tue, "field 'protTue'", TextView.class);
        protTueView = protTueCell;
        protTueView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.protTueClick();
            }
        });
        View protWedCell = Utils.findRequiredView(view, R.id.prot_wed, "field 'protWed' and method 'protWedClick'");
        target.protWed = Utils.castView(protWedCell, R.id.prot_wed, "field 'protWed'", TextView.class);
        protWedView = protWedCell;
        protWedView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.protWedClick();
            }
        });
        View protThuCell = Utils.findRequiredView(view, R.id.prot_thu, "field 'protThu' and method 'protThuClick'");
        target.protThu = Utils.castView(protThuCell, R.id.prot_thu, "field 'protThu'", TextView.class);
        protThuView = protThuCell;
        protThuView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.protThuClick();
            }
        });
        View protFriCell = Utils.findRequiredView(view, R.id.prot_fr, "field 'protFri' and method 'protFriClick'");
        target.protFri = Utils.castView(protFriCell, R.id.prot_fr, "field 'protFri'", TextView.class);
        protFriView = protFriCell;
        protFriView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.protFriClick();
            }
        });
        View protSutCell = Utils.findRequiredView(view, R.id.prot_sut, "field 'protSut' and method 'protSutClick'");
        target.protSut = Utils.castView(protSutCell, R.id.prot_sut, "field 'protSut'", TextView.class);
        protSutView = protSutCell;
        protSutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.protSutClick();
            }
        });
        View protSanCell = Utils.findRequiredView(view, R.id.prot_san, "field 'protSan' and method 'protSanClick'");
        target.protSan = Utils.castView(protSanCell, R.id.prot_san, "field 'protSan'", TextView.class);
        protSanView = protSanCell;
        protSanView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.protSanClick();
            }
        });

        // Only a listener is set here, because the fragment has no field for the ok button.
        okButtonView = Utils.findRequiredView(view, R.id.ok_btn, "method 'okClick'");
        okButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.okClick();
            }
        });
    }

    /**
     * Meant to be called once when the fragment's views go away; the cell fields are null
     * afterwards, so highlightSelectedDay can only run while the views are bound.
     */
    @Override
    public void unbind() {
        StartStabilizationFragment target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.protMon = null;
        target.protTue = null;
        target.protWed = null;
        target.protThu = null;
        target.protFri = null;
        target.protSut = null;
        target.protSan = null;

        // Removing each listener drops the anonymous listener instances, which capture target,
        // from the views before the references are cleared.
        protMonView.setOnClickListener(null);
        protMonView = null;
        protTueView.setOnClickListener(null);
        protTueView = null;
        protWedView.setOnClickListener(null);
        protWedView = null;
        protThuView.setOnClickListener(null);
        protThuView = null;
        protFriView.setOnClickListener(null);
        protFriView = null;
        protSutView.setOnClickListener(null);
        protSutView = null;
        protSanView.setOnClickListener(null);
        protSanView = null;
        okButtonView.setOnClickListener(null);
        okButtonView = null;
    }
}
