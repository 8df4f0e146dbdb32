package ru.talronix.android.dulite.fragmets;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.c_2;

import ru.talronix.android.dulite.R;

/**
 * Wires the fixation layout to StartFixationFragment. It binds the hint and border views, seven
 * protein and seven celebration cells with click handlers, and the OK button.
 */
public final class StartFixationFragment_ViewBinding implements Unbinder {
    private StartFixationFragment target;

    /**
     * Each tap target is kept in a field together with target.
     */
    private View protMonView;
    private View protTueView;
    private View protWedView;
    private View protThuView;
    private View protFriView;
    private View protSutView;
    private View protSanView;

    private View celebrationMonView;
    private View celebrationTueView;
    private View celebrationWedView;
    private View celebrationThuView;
    private View celebrationFriView;
    private View celebrationSutView;
    private View celebrationSanView;

    private View okButtonView;

    public StartFixationFragment_ViewBinding(StartFixationFragment target, View view) {
        this.target = target;

        target.proteinChooseHint = c_2.b(view,
                R.id.choose_protein_day_hint, "field 'proteinChooseHint'", TextView.class);
        target.celebrationsChooseHint = c_2.b(view,
                R.id.choose_celebration_day_hint, "field 'celebrationsChooseHint'", TextView.class);
        target.proteinChooserTopBorder = c_2.a(view, R.id.protein_chooser_top_border, "field 'proteinChooserTopBorder'");
        target.proteinChooserBottomBorder = c_2.a(view, R.id.protein_chooser_bottom_border, "field 'proteinChooserBottomBorder'");
        // celebrationChooserTopBorder receives the bottom border id and
        // celebrationChooserBottomBorder the top one, matching the @BindView pairs in the
        // fragment. The fragment only ever gives both the same visibility.
        target.celebrationChooserTopBorder = c_2.a(view, R.id.celebration_chooser_bottom_border, "field 'celebrationChooserTopBorder'");
        target.celebrationChooserBottomBorder = c_2.a(view, R.id.celebration_chooser_top_border, "field 'celebrationChooserBottomBorder'");

        // Every protein cell calls the same proteinClick with the tapped view. The day comes from
        // that view's tag, not from which listener fired, so the layout tags must hold 1..7.
        protMonView = c_2.a(view, R.id.prot_mon, "method 'proteinClick'");
        protMonView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View p0) {
                target.proteinClick(c_2.a(p0, "doClick", 0, "proteinClick", 0, TextView.class));
            }
        });
        protTueView = c_2.a(view, R.id.prot_tue, "method 'proteinClick'");
        protTueView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View p0) {

                target.proteinClick(c_2.a(p0, "doClick", 0, "proteinClick", 0, TextView.class));
            }
        });
        protWedView = c_2.a(view, R.id.prot_wed, "method 'proteinClick'");
        protWedView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View p0) {

                target.proteinClick(c_2.a(p0, "doClick", 0, "proteinClick", 0, TextView.class));
            }
        });
        protThuView = c_2.a(view, R.id.prot_thu, "method 'proteinClick'");
        protThuView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View p0) {

                target.proteinClick(c_2.a(p0, "doClick", 0, "proteinClick", 0, TextView.class));
            }
        });
        protFriView = c_2.a(view, R.id.prot_fr, "method 'proteinClick'");
        protFriView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View p0) {

                target.proteinClick(c_2.a(p0, "doClick", 0, "proteinClick", 0, TextView.class));
            }
        });
        protSutView = c_2.a(view, R.id.prot_sut, "method 'proteinClick'");
        protSutView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View p0) {

                target.proteinClick(c_2.a(p0, "doClick", 0, "proteinClick", 0, TextView.class));
            }
        });
        protSanView = c_2.a(view, R.id.prot_san, "method 'proteinClick'");
        protSanView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View p0) {

                target.proteinClick(c_2.a(p0, "doClick", 0, "proteinClick", 0, TextView.class));
            }
        });

        // Celebration cells likewise all go to celebrationClick and rely on their tags for the day
        // number.
        celebrationMonView = c_2.a(view, R.id.celebration_mon, "method 'celebrationClick'");
        celebrationMonView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View p0) {

                target.celebrationClick(c_2.a(p0, "doClick", 0, "celebrationClick", 0, TextView.class));
            }
        });
        celebrationTueView = c_2.a(view, R.id.celebration_tue, "method 'celebrationClick'");
        celebrationTueView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View p0) {
                target.celebrationClick(c_2.a(p0, "doClick", 0, "celebrationClick", 0, TextView.class));

            }
        });
        celebrationWedView = c_2.a(view, R.id.celebration_wed, "method 'celebrationClick'");
        celebrationWedView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View p0) {

                target.celebrationClick(c_2.a(p0, "doClick", 0, "celebrationClick", 0, TextView.class));
            }
        });
        celebrationThuView = c_2.a(view, R.id.celebration_thu, "method 'celebrationClick'");
        celebrationThuView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View p0) {

                target.celebrationClick(c_2.a(p0, "doClick", 0, "celebrationClick", 0, TextView.class));
            }
        });
        celebrationFriView = c_2.a(view, R.id.celebration_fr, "method 'celebrationClick'");
        celebrationFriView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View p0) {

                target.celebrationClick(c_2.a(p0, "doClick", 0, "celebrationClick", 0, TextView.class));
            }
        });
        celebrationSutView = c_2.a(view, R.id.celebration_sut, "method 'celebrationClick'");
        celebrationSutView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View p0) {

                target.celebrationClick(c_2.a(p0, "doClick", 0, "celebrationClick", 0, TextView.class));
            }
        });
        celebrationSanView = c_2.a(view, R.id.celebration_san, "method 'celebrationClick'");
        celebrationSanView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View p0) {

                target.celebrationClick(c_2.a(p0, "doClick", 0, "celebrationClick", 0, TextView.class));
            }
        });

        // okClick does its own validation, so this listener only forwards the tap.
        okButtonView = c_2.a(view, R.id.ok_btn, "method 'okClick'");
        okButtonView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View p0) {
                target.okClick();
            }
        });

        /* list from res */
        target.proteinsTv = c_2.b(new TextView[]{
                c_2.b(view, R.id.prot_mon, "field 'proteinsTv'", TextView.class),
                c_2.b(view, R.id.prot_tue, "field 'proteinsTv'", TextView.class),
                c_2.b(view, R.id.prot_wed, "field 'proteinsTv'", TextView.class),
                c_2.b(view, R.id.prot_thu, "field 'proteinsTv'", TextView.class),
                c_2.b(view, R.id.prot_fr, "field 'proteinsTv'", TextView.class),
                c_2.b(view, R.id.prot_sut, "field 'proteinsTv'", TextView.class),
                c_2.b(view, R.id.prot_san, "field 'proteinsTv'", TextView.class)});
        // The array order defines index = day - 1 in the fragment, and reordering it shifts every
        // day. highlightCelebration also touches i - 1 and i + 1, so each list must keep exactly
        // seven cells. These are the same views that were bound as click targets above.
        target.celebrationsTv = c_2.b(new TextView[]{
                c_2.b(view, R.id.celebration_mon, "field 'celebrationsTv'", TextView.class),
                c_2.b(view, R.id.celebration_tue, "field 'celebrationsTv'", TextView.class),
                c_2.b(view, R.id.celebration_wed, "field 'celebrationsTv'", TextView.class),
                c_2.b(view, R.id.celebration_thu, "field 'celebrationsTv'", TextView.class),
                c_2.b(view, R.id.celebration_fr, "field 'celebrationsTv'", TextView.class),
                c_2.b(view, R.id.celebration_sut, "field 'celebrationsTv'", TextView.class),
                c_2.b(view, R.id.celebration_san, "field 'celebrationsTv'", TextView.class)});
    }


}
