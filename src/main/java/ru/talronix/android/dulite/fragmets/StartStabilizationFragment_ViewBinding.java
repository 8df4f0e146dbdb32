package ru.talronix.android.dulite.fragmets;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.c_2;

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
        View view1 = c_2.a(view, R.id.prot_mon, "field 'protMon' and method 'protMonClick'");
        target.protMon = c_2.c(view1, R.id.prot_mon, "field 'protMon'", TextView.class);
        protMonView = view1;
        // Each listener here calls a handler with a fixed day, so view tags play no part, unlike
        // the fixation binding.
        protMonView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View view) {
                target.protMonClick();
            }
        });
        View view2 = c_2.a(view, R.id.prot_tue, "field 'protTue' and method 'protTueClick'");
        target.protTue = c_2.c(view2, R.id.prot_tue, "field 'protTue'", TextView.class);
        protTueView = view2;
        protTueView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View view) {
                target.protTueClick();
            }
        });
        View view3 = c_2.a(view, R.id.prot_wed, "field 'protWed' and method 'protWedClick'");
        target.protWed = c_2.c(view3, R.id.prot_wed, "field 'protWed'", TextView.class);
        protWedView = view3;
        protWedView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View view) {
                target.protWedClick();
            }
        });
        View view4 = c_2.a(view, R.id.prot_thu, "field 'protThu' and method 'protThuClick'");
        target.protThu = c_2.c(view4, R.id.prot_thu, "field 'protThu'", TextView.class);
        protThuView = view4;
        protThuView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View view) {
                target.protThuClick();
            }
        });
        View view5 = c_2.a(view, R.id.prot_fr, "field 'protFri' and method 'protFriClick'");
        target.protFri = c_2.c(view5, R.id.prot_fr, "field 'protFri'", TextView.class);
        protFriView = view5;
        protFriView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View view) {
                target.protFriClick();
            }
        });
        View view6 = c_2.a(view, R.id.prot_sut, "field 'protSut' and method 'protSutClick'");
        target.protSut = c_2.c(view6, R.id.prot_sut, "field 'protSut'", TextView.class);
        protSutView = view6;
        protSutView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View view) {
                target.protSutClick();
            }
        });
        View view7 = c_2.a(view, R.id.prot_san, "field 'protSan' and method 'protSanClick'");
        target.protSan = c_2.c(view7, R.id.prot_san, "field 'protSan'", TextView.class);
        protSanView = view7;
        protSanView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View view) {
                target.protSanClick();
            }
        });

        // The fragment has no field for the OK button; only its click is bound.
        okButtonView = c_2.a(view, R.id.ok_btn, "method 'okClick'");
        okButtonView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View p0) {
                target.okClick();
            }
        });
    }
}
