package ru.talronix.android.dulite.fragmets;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.talronix.android.dulite.R;

/**
 * Binds the seven protein cells of the stabilization layout as both fields and click targets, plus
 * the OK button.
 */
public final class StartStabilizationFragment_ViewBinding implements Unbinder {
    private StartStabilizationFragment target;

    private View protMonView;
    private View protTueView;
    private View protWedView;
    private View protThuView;
    private View protFriView;
    private View protSutView;
    private View protSanView;

    private View okButtonView;

    public StartStabilizationFragment_ViewBinding(StartStabilizationFragment target, View view) {
        this.target = target;

        // Each cell is looked up once and the same view serves both the field and its listener.
        View view1 = Utils.findRequiredView(view, R.id.prot_mon, "field 'protMon' and method 'protMonClick'");
        target.protMon = Utils.castView(view1, R.id.prot_mon, "field 'protMon'", TextView.class);
        protMonView = view1;
        // Each listener here calls a handler with a fixed day, so view tags play no part, unlike
        // the fixation binding.
        protMonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.protMonClick();
            }
        });
        View view2 = Utils.findRequiredView(view, R.id.prot_tue, "field 'protTue' and method 'protTueClick'");
        target.protTue = Utils.castView(view2, R.id.prot_tue, "field 'protTue'", TextView.class);
        protTueView = view2;
        protTueView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.protTueClick();
            }
        });
        View view3 = Utils.findRequiredView(view, R.id.prot_wed, "field 'protWed' and method 'protWedClick'");
        target.protWed = Utils.castView(view3, R.id.prot_wed, "field 'protWed'", TextView.class);
        protWedView = view3;
        protWedView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.protWedClick();
            }
        });
        View view4 = Utils.findRequiredView(view, R.id.prot_thu, "field 'protThu' and method 'protThuClick'");
        target.protThu = Utils.castView(view4, R.id.prot_thu, "field 'protThu'", TextView.class);
        protThuView = view4;
        protThuView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.protThuClick();
            }
        });
        View view5 = Utils.findRequiredView(view, R.id.prot_fr, "field 'protFri' and method 'protFriClick'");
        target.protFri = Utils.castView(view5, R.id.prot_fr, "field 'protFri'", TextView.class);
        protFriView = view5;
        protFriView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.protFriClick();
            }
        });
        View view6 = Utils.findRequiredView(view, R.id.prot_sut, "field 'protSut' and method 'protSutClick'");
        target.protSut = Utils.castView(view6, R.id.prot_sut, "field 'protSut'", TextView.class);
        protSutView = view6;
        protSutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.protSutClick();
            }
        });
        View view7 = Utils.findRequiredView(view, R.id.prot_san, "field 'protSan' and method 'protSanClick'");
        target.protSan = Utils.castView(view7, R.id.prot_san, "field 'protSan'", TextView.class);
        protSanView = view7;
        protSanView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.protSanClick();
            }
        });

        // The fragment has no field for the OK button; only its click is bound.
        okButtonView = Utils.findRequiredView(view, R.id.ok_btn, "method 'okClick'");
        okButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.okClick();
            }
        });
    }

    @Override
    public void unbind() {
        StartStabilizationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.protMon = null;
        target.protTue = null;
        target.protWed = null;
        target.protThu = null;
        target.protFri = null;
        target.protSut = null;
        target.protSan = null;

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
