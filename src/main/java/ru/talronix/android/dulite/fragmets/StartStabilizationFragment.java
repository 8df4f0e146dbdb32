/*
 * Lets the user pick a single protein day, numbered 1 to 7 from prot_mon to prot_san, and hands it
 * to the diet scheduler. The starting day comes from the newInstance argument in onCreate and is
 * painted in onActivityCreated. Each cell's click handler calls selectProteinDay with its fixed
 * number, which stores the day and repaints the row. okClick schedules the stored day, then on the
 * main thread navigates to the diet detail screen if the fragment is still attached.
 */
package ru.talronix.android.dulite.fragmets;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;

import ru.talronix.android.dulite.Navigator;
import ru.talronix.android.dulite.R;
import ru.talronix.android.dulite.di.ServiceRegistry;
import ru.talronix.android.dulite.dietwalk.DietScheduler;

/**
 * Purpose:
 * assist user in stabilization setup: choosing initial protein day
 * <p>
 * <p>
 * Result:
 * triggers launch of stabilization on selected protein day
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public final class StartStabilizationFragment extends BaseFragment {

    @BindView(R.id.prot_mon)
    TextView protMon;
    @BindView(R.id.prot_tue)
    TextView protTue;
    @BindView(R.id.prot_wed)
    TextView protWed;
    @BindView(R.id.prot_thu)
    TextView protThu;
    @BindView(R.id.prot_fr)
    TextView protFri;
    @BindView(R.id.prot_sut)
    TextView protSut;
    @BindView(R.id.prot_san)
    TextView protSan;

    /**
     * Starts at day 1 (protMon) until onCreate(Bundle) overwrites it with the argument. A value outside
     * 1..7 leaves no cell highlighted.
     */
    private int selectedProteinDay = 1;

    /**
     * The argument key must match the one read in onCreate.
     */
    public static StartStabilizationFragment newInstance(int currentProteinDay) {
        StartStabilizationFragment stabilizationFragment = new StartStabilizationFragment();
        Bundle args = new Bundle();
        args.putInt("current_protein_day", currentProteinDay);
        stabilizationFragment.setArguments(args);
        return stabilizationFragment;
    }

    /**
     * Clears all seven backgrounds first so only one cell shows as picked; a day outside 1..7
     * returns after the clearing, leaving the row blank.
     */
    private void highlightSelectedDay() {
        resetProteinBackgrounds();
        TextView protToUpdate;
        switch (selectedProteinDay) {
            case 1:
                protToUpdate = protMon;
                break;
            case 2:
                protToUpdate = protTue;
                break;
            case 3:
                protToUpdate = protWed;
                break;
            case 4:
                protToUpdate = protThu;
                break;
            case 5:
                protToUpdate = protFri;
                break;
            case 6:
                protToUpdate = protSut;
                break;
            case 7:
                protToUpdate = protSan;
                break;
            default:
                return;
        }
        protToUpdate.setBackgroundResource(R.color.stabilization_picked_item_background);
    }

    /**
     * Transparent is the unpicked state; highlightSelectedDay relies on it to drop the previous
     * pick.
     */
    private void resetProteinBackgrounds() {
        protMon.setBackgroundColor(Color.TRANSPARENT);
        protTue.setBackgroundColor(Color.TRANSPARENT);
        protWed.setBackgroundColor(Color.TRANSPARENT);
        protThu.setBackgroundColor(Color.TRANSPARENT);
        protFri.setBackgroundColor(Color.TRANSPARENT);
        protSut.setBackgroundColor(Color.TRANSPARENT);
        protSan.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * The isAdded check skips navigation when scheduling finishes after the fragment has been
     * detached.
     */
    private void onStabilizationSaved() {
        if(isAdded()) {
            replaceScreen(Navigator.NavKey.DietDetailKey.instance);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View superView = inflater.inflate(R.layout.fragment_stabilization_begin, container, false);
        ButterKnife.bind(this, superView);
        return superView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the field keeps 1; with arguments but no such key, getInt gives 0.
        if(getArguments() != null) {
            selectedProteinDay = getArguments().getInt("current_protein_day");
        }
    }

    /**
     * Paints the day restored in onCreate(Bundle).
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        selectProteinDay(selectedProteinDay);
    }

    @OnClick
    public void okClick() {
        // The subscription result is not kept, which the class-level ResultOfMethodCallIgnored
        // suppression covers. The callback runs on the main thread so it can replace the screen.
        ServiceRegistry.INSTANCE.get(DietScheduler.class).scheduleDay(selectedProteinDay)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onStabilizationSaved);
    }

    /**
     * Every tap and the first paint go through here, so the field and the painted cell stay in
     * step.
     */
    private void selectProteinDay(int dayPressed) {
        this.selectedProteinDay = dayPressed;
        highlightSelectedDay();
    }

    /**
     * Each handler passes a fixed day: Mon 1, Tue 2, Wed 3, Thu 4, Fri 5, Sut 6 and San 7, the
     * same numbers highlightSelectedDay switches on.
     */
    @OnClick
    void protFriClick() {
        selectProteinDay(5);
    }

    @OnClick
    void protMonClick() {
        selectProteinDay(1);
    }

    @OnClick
    void protSanClick() {
        selectProteinDay(7);
    }

    @OnClick
    void protSutClick() {
        selectProteinDay(6);
    }

    @OnClick
    void protThuClick() {
        selectProteinDay(4);
    }

    @OnClick
    void protTueClick() {
        selectProteinDay(2);
    }

    @OnClick
    void protWedClick() {
        selectProteinDay(3);
    }
}
