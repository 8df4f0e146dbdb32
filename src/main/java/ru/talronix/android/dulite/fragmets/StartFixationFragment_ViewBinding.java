/*
 * Wires the StartFixationFragment layout to that fragment's fields and tap handlers. The
 * constructor looks up each view by id and sets the fragment's hint and border fields. It gives
 * each of the fourteen day cells and ok_btn a debouncing click listener that calls proteinClick,
 * celebrationClick or okClick. It then fills the two day lists in Monday-to-Sunday order. unbind
 * reverses this: it nulls the fragment's fields, detaches every listener and drops its own
 * references, and a second call throws.
 */
package ru.talronix.android.dulite.fragmets;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.talronix.android.dulite.R;

public final class StartFixationFragment_ViewBinding implements Unbinder {
    /**
     * Held so unbind can clear the fragment's fields; a null here means unbind has already run.
     */
    private StartFixationFragment target;

    /**
     * These view references are kept only so unbind can detach their listeners.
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

    /**
     * findRequiredView throws when an id is absent from view, and findRequiredViewAsType also
     * throws when the view found is not of the given type; the string names the field or method in
     * that error.
     */
    public StartFixationFragment_ViewBinding(StartFixationFragment target, View view) {
        this.target = target;

        target.proteinChooseHint = Utils.findRequiredViewAsType(view,
                R.id.choose_protein_day_hint, "field 'proteinChooseHint'", TextView.class);
        target.celebrationsChooseHint = Utils.findRequiredViewAsType(view,
                R.id.choose_celebration_day_hint, "field 'celebrationsChooseHint'", TextView.class);
        target.proteinChooserTopBorder = Utils.findRequiredView(view, R.id.protein_chooser_top_border, "field 'proteinChooserTopBorder'");
        target.proteinChooserBottomBorder = Utils.findRequiredView(view, R.id.protein_chooser_bottom_border, "field 'proteinChooserBottomBorder'");
        // Each celebration border field gets the id named in its @BindView, so the Top field holds
        // the bottom border and the Bottom field the top. The two are always made visible or
        // invisible together.
        target.celebrationChooserTopBorder = Utils.findRequiredView(view, R.id.celebration_chooser_bottom_border, "field 'celebrationChooserTopBorder'");
        target.celebrationChooserBottomBorder = Utils.findRequiredView(view, R.id.celebration_chooser_top_border, "field 'celebrationChooserBottomBorder'");

        // The cell is looked up here only to receive the listener; the list near the end finds it
        // again by the same id.
        protMonView = Utils.findRequiredView(view, R.id.prot_mon, "method 'proteinClick'");
        // ButterKnife's debouncing listener drops taps that follow too closely on an earlier one,
        // so a double tap reaches the handler once.
        protMonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam casts the clicked view to TextView, naming doClick and proteinClick if
                // it throws. The tapped cell itself is passed so proteinClick can read its tag.
                target.proteinClick(Utils.castParam(p0, "doClick", 0, "proteinClick", 0, TextView.class));
            }
        });
        // Tuesday through Sunday repeat the Monday pattern; only the id and the stored view
        // differ.
        protTueView = Utils.findRequiredView(view, R.id.prot_tue, "method 'proteinClick'");
        protTueView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.proteinClick(Utils.castParam(p0, "doClick", 0, "proteinClick", 0, TextView.class));
            }
        });
        protWedView = Utils.findRequiredView(view, R.id.prot_wed, "method 'proteinClick'");
        protWedView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.proteinClick(Utils.castParam(p0, "doClick", 0, "proteinClick", 0, TextView.class));
            }
        });
        protThuView = Utils.findRequiredView(view, R.id.prot_thu, "method 'proteinClick'");
        protThuView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.proteinClick(Utils.castParam(p0, "doClick", 0, "proteinClick", 0, TextView.class));
            }
        });
        protFriView = Utils.findRequiredView(view, R.id.prot_fr, "method 'proteinClick'");
        protFriView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.proteinClick(Utils.castParam(p0, "doClick", 0, "proteinClick", 0, TextView.class));
            }
        });
        protSutView = Utils.findRequiredView(view, R.id.prot_sut, "method 'proteinClick'");
        protSutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.proteinClick(Utils.castParam(p0, "doClick", 0, "proteinClick", 0, TextView.class));
            }
        });
        protSanView = Utils.findRequiredView(view, R.id.prot_san, "method 'proteinClick'");
        protSanView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.proteinClick(Utils.castParam(p0, "doClick", 0, "proteinClick", 0, TextView.class));
            }
        });

        // Celebration cells follow the protein pattern but call celebrationClick.
        celebrationMonView = Utils.findRequiredView(view, R.id.celebration_mon, "method 'celebrationClick'");
        celebrationMonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.celebrationClick(Utils.castParam(p0, "doClick", 0, "celebrationClick", 0, TextView.class));
            }
        });
        celebrationTueView = Utils.findRequiredView(view, R.id.celebration_tue, "method 'celebrationClick'");
        celebrationTueView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.celebrationClick(Utils.castParam(p0, "doClick", 0, "celebrationClick", 0, TextView.class));

            }
        });
        celebrationWedView = Utils.findRequiredView(view, R.id.celebration_wed, "method 'celebrationClick'");
        celebrationWedView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.celebrationClick(Utils.castParam(p0, "doClick", 0, "celebrationClick", 0, TextView.class));
            }
        });
        celebrationThuView = Utils.findRequiredView(view, R.id.celebration_thu, "method 'celebrationClick'");
        celebrationThuView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.celebrationClick(Utils.castParam(p0, "doClick", 0, "celebrationClick", 0, TextView.class));
            }
        });
        celebrationFriView = Utils.findRequiredView(view, R.id.celebration_fr, "method 'celebrationClick'");
        celebrationFriView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.celebrationClick(Utils.castParam(p0, "doClick", 0, "celebrationClick", 0, TextView.class));
            }
        });
        celebrationSutView = Utils.findRequiredView(view, R.id.celebration_sut, "method 'celebrationClick'");
        celebrationSutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.celebrationClick(Utils.castParam(p0, "doClick", 0, "celebrationClick", 0, TextView.class));
            }
        });
        celebrationSanView = Utils.findRequiredView(view, R.id.celebration_san, "method 'celebrationClick'");
        celebrationSanView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {

                target.celebrationClick(Utils.castParam(p0, "doClick", 0, "celebrationClick", 0, TextView.class));
            }
        });

        // okClick takes no argument, so the clicked view is not cast.
        okButtonView = Utils.findRequiredView(view, R.id.ok_btn, "method 'okClick'");
        okButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.okClick();
            }
        });

        /* list from res */
        target.proteinsTv = Utils.listFilteringNull(new TextView[]{
                Utils.findRequiredViewAsType(view, R.id.prot_mon, "field 'proteinsTv'", TextView.class),
                Utils.findRequiredViewAsType(view, R.id.prot_tue, "field 'proteinsTv'", TextView.class),
                Utils.findRequiredViewAsType(view, R.id.prot_wed, "field 'proteinsTv'", TextView.class),
                Utils.findRequiredViewAsType(view, R.id.prot_thu, "field 'proteinsTv'", TextView.class),
                Utils.findRequiredViewAsType(view, R.id.prot_fr, "field 'proteinsTv'", TextView.class),
                Utils.findRequiredViewAsType(view, R.id.prot_sut, "field 'proteinsTv'", TextView.class),
                Utils.findRequiredViewAsType(view, R.id.prot_san, "field 'proteinsTv'", TextView.class)});
        // As with proteinsTv just above, the list order sets the day numbers the fragment uses,
        // with index 0, celebration_mon, as day 1. Every entry comes from a required lookup, so
        // the list holds all seven cells.
        target.celebrationsTv = Utils.listFilteringNull(new TextView[]{
                Utils.findRequiredViewAsType(view, R.id.celebration_mon, "field 'celebrationsTv'", TextView.class),
                Utils.findRequiredViewAsType(view, R.id.celebration_tue, "field 'celebrationsTv'", TextView.class),
                Utils.findRequiredViewAsType(view, R.id.celebration_wed, "field 'celebrationsTv'", TextView.class),
                Utils.findRequiredViewAsType(view, R.id.celebration_thu, "field 'celebrationsTv'", TextView.class),
                Utils.findRequiredViewAsType(view, R.id.celebration_fr, "field 'celebrationsTv'", TextView.class),
                Utils.findRequiredViewAsType(view, R.id.celebration_sut, "field 'celebrationsTv'", TextView.class),
                Utils.findRequiredViewAsType(view, R.id.celebration_san, "field 'celebrationsTv'", TextView.class)});
    }

    /**
     * Meant to run once after the constructor; afterwards the fragment's fields and lists are
     * null, so its painting code can only run between binding and unbind.
     */
    @Override
    public void unbind() {
        StartFixationFragment target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.proteinChooseHint = null;
        target.celebrationsChooseHint = null;
        target.proteinChooserTopBorder = null;
        target.proteinChooserBottomBorder = null;
        target.celebrationChooserTopBorder = null;
        target.celebrationChooserBottomBorder = null;
        target.proteinsTv = null;
        target.celebrationsTv = null;

        // Removing each listener drops the anonymous listener instances, which capture target,
        // from the views.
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
        celebrationMonView.setOnClickListener(null);
        celebrationMonView = null;
        celebrationTueView.setOnClickListener(null);
        celebrationTueView = null;
        celebrationWedView.setOnClickListener(null);
        celebrationWedView = null;
        celebrationThuView.setOnClickListener(null);
        celebrationThuView = null;
        celebrationFriView.setOnClickListener(null);
        celebrationFriView = null;
        celebrationSutView.setOnClickListener(null);
        celebrationSutView = null;
        celebrationSanView.setOnClickListener(null);
        celebrationSanView = null;
        okButtonView.setOnClickListener(null);
        okButtonView = null;
    }
}
