/*
 * Lets the user pick one protein day and up to two celebration days on two rows of seven cells.
 * Days are numbered 1 to 7 by their position in proteinsTv and celebrationsTv, and 0 means not
 * chosen. proteinClick and celebrationClick parse the tapped cell's tag into a day number and pass
 * it to selectProteinDay or selectCelebrationDay. Those methods update the three day fields and
 * repaint cells as standard, selected or blocked. The fields start from the newInstance arguments
 * in onCreate, and onActivityCreated paints them once onCreateView has bound the views. okClick
 * either shows hints for missing picks or saves a FixationDay for the current diet config on the
 * io scheduler, then navigates to the diet detail screen.
 */
package ru.talronix.android.dulite.fragmets;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import ru.talronix.android.dulite.AppState;
import ru.talronix.android.dulite.AppStore;
import ru.talronix.android.dulite.Navigator;
import ru.talronix.android.dulite.R;
import ru.talronix.android.dulite.data.repository.DietConfigRepository;
import ru.talronix.android.dulite.di.ServiceRegistry;
import ru.talronix.android.dulite.model.FixationDay;

/**
 * Purpose:
 * assist user in fixation setup: choosing protein day and celebrations
 * <p>
 * <p>
 * Result:
 * if user selected protein day and at least one celebration day
 * saves them to the config of the current diet
 */
public final class StartFixationFragment extends BaseFragment {

    @BindView(R.id.choose_protein_day_hint)
    TextView proteinChooseHint;
    @BindView(R.id.choose_celebration_day_hint)
    TextView celebrationsChooseHint;
    /**
     * The order of ids sets the day numbers: index i holds day i + 1, so prot_mon is day 1 and
     * prot_san is day 7.
     */
    @BindViews({R.id.prot_mon, R.id.prot_tue, R.id.prot_wed,
            R.id.prot_thu, R.id.prot_fr, R.id.prot_sut, R.id.prot_san})
    List<TextView> proteinsTv;
    /**
     * Same ordering as proteinsTv; highlightCelebration assumes exactly seven cells when it
     * touches the neighbours of days 1 to 7.
     */
    @BindViews({R.id.celebration_mon, R.id.celebration_tue, R.id.celebration_wed,
            R.id.celebration_thu, R.id.celebration_fr, R.id.celebration_sut, R.id.celebration_san})
    List<TextView> celebrationsTv;

    @BindView(R.id.protein_chooser_top_border)
    View proteinChooserTopBorder;
    @BindView(R.id.protein_chooser_bottom_border)
    View proteinChooserBottomBorder;
    /**
     * Bound to the top-border id despite its name, while the next field is bound to the
     * bottom-border id; setCelebrationHintVisible always toggles both together.
     */
    @BindView(R.id.celebration_chooser_top_border)
    View celebrationChooserBottomBorder;
    @BindView(R.id.celebration_chooser_bottom_border)
    View celebrationChooserTopBorder;

    /**
     * Day fields hold 1..7, or 0 for none. The selection methods keep them apart: a celebration
     * day is never the protein day, and the two celebration days are never equal or neighbours.
     * For example, with firstDinnerDay 3, days 2 and 4 are refused for the second; neighbours are
     * judged by plain difference, so days 1 and 7 may both be chosen.
     */
    private int selectedProteinDay = 0;
    private int firstDinnerDay = 0;
    private int secondDinnerDay = 0;

    /**
     * Pass 0 for any day that is not chosen yet. The keys written here must match those read back
     * in onCreate(Bundle).
     */
    public static StartFixationFragment newInstance(int proteinDay, int fristDinner, int secondDinner) {
        StartFixationFragment fixationFragment = new StartFixationFragment();
        Bundle args = new Bundle();
        args.putInt("protein_day", proteinDay);
        args.putInt("first_dinner", fristDinner);
        args.putInt("second_dinner", secondDinner);
        fixationFragment.setArguments(args);
        return fixationFragment;
    }

    /**
     * Only paints the selected cell, so callers run resetProteinColors first to clear the previous
     * pick; with selectedProteinDay 0 no index matches, because i + 1 is never 0.
     */
    private void highlightSelectedProtein() {
        for (int i = 0; i < proteinsTv.size(); i++)
            if (i + 1 == selectedProteinDay) {
                proteinsTv.get(i).setBackgroundResource(R.color.fixation_chooser_selected_item_color);
                proteinsTv.get(i).setTextColor(Color.WHITE);
            }
    }

    /**
     * Runs on the main thread after the save; the isAdded check stops navigation when the fragment
     * was detached while the save was running.
     */
    private void onFixationSaved(Long configId) {
        if (isAdded())
            replaceScreen(Navigator.NavKey.DietDetailKey.instance);
    }

    /**
     * Called from okClick's chain after observeOn(Schedulers.io()), so the repository update runs
     * off the main thread.
     */
    private static void saveFixation(FixationDay fixationDay, Long dietConfigId) {
        ServiceRegistry.INSTANCE.get(DietConfigRepository.class).updateFixationDay(dietConfigId, fixationDay);
    }

    /**
     * INVISIBLE rather than GONE keeps the hint's space, so the rows do not shift when the hint
     * toggles.
     */
    private void setProteinHintVisible(boolean isVisible) {
        int visibility = View.VISIBLE;
        if (!isVisible)
            visibility = View.INVISIBLE;
        proteinChooseHint.setVisibility(visibility);
        proteinChooserTopBorder.setVisibility(visibility);
        proteinChooserBottomBorder.setVisibility(visibility);
    }

    private void resetProteinColors() {
        for (TextView prot : proteinsTv) {
            prot.setBackgroundResource(R.color.fixation_chooser_color);
            prot.setTextColor(getResources().getColor(R.color.color_text_fixation_standard_item));
        }
    }

    /**
     * Greys every celebration cell except the two chosen ones, the protein day's cell included; it
     * is used once both days are set, so no further day looks selectable.
     */
    private void markBlockedCelebrations() {
        for (int day = 1; day <= celebrationsTv.size(); day++)
            if (day != firstDinnerDay && day != secondDinnerDay) {
                celebrationsTv.get(day - 1).setBackgroundResource(R.color.fixation_chooser_blocked_item_color);
                celebrationsTv.get(day - 1).setTextColor(getResources().getColor(R.color.fixation_chooser_blocked_text_color));
            }
    }

    private void resetCelebrationColors() {
        for (TextView prot : celebrationsTv) {
            prot.setBackgroundResource(R.color.fixation_chooser_color);
            prot.setTextColor(getResources().getColor(R.color.color_text_fixation_standard_item));
        }
    }

    private void setCelebrationHintVisible(boolean isVisible) {
        int visibility = View.VISIBLE;
        if (!isVisible)
            visibility = View.INVISIBLE;
        celebrationsChooseHint.setVisibility(visibility);
        celebrationChooserTopBorder.setVisibility(visibility);
        celebrationChooserBottomBorder.setVisibility(visibility);
    }

    /**
     * A tap on a day already used as a celebration day is ignored, though the protein hint is
     * still hidden first. A tap on the current protein day clears it and shows the hint again; any
     * other tap moves the selection there.
     */
    private void selectProteinDay(int dayPressed) {
        setProteinHintVisible(false);
        if (dayPressed != firstDinnerDay && dayPressed != secondDinnerDay) {
            // While a celebration day is still missing, the old protein day's celebration cell
            // goes back to standard colours so it can be chosen. Once both days are set,
            // markBlockedCelebrations has greyed every other cell, so no reset is done.
            boolean firstInput = firstDinnerDay == 0 || secondDinnerDay == 0;
            if (dayPressed == selectedProteinDay && selectedProteinDay != 0) {
                selectedProteinDay = 0;
                setProteinHintVisible(true);
                if (firstInput) resetCelebration(dayPressed);
            } else {
                // On the very first pick selectedProteinDay is still 0, and resetCelebration(0)
                // matches no cell.
                if (firstInput) resetCelebration(selectedProteinDay);
                selectedProteinDay = dayPressed;
            }

            resetProteinColors();
            highlightSelectedProtein();
            // Greys the new protein day's celebration cell; after a clear, selectedProteinDay is 0
            // and nothing is greyed.
            blockCelebration(selectedProteinDay);
        }
    }

    /**
     * ucnhecking dinners on one press to allow user
     * step back if he pressed wrong dinner
     */
    private void selectCelebrationDay(int dayPressed) {
        // A celebration day can never equal the protein day, so the tap is dropped before the hint
        // is hidden.
        if (dayPressed == selectedProteinDay) return;
        setCelebrationHintVisible(false);

        // Tapping a chosen day unselects it. The row is repainted and only the remaining day is
        // highlighted, with its neighbours greyed; highlightCelebration(0) does nothing.
        // The protein day's cell is greyed again.
        if (dayPressed == firstDinnerDay) { //reset firstDinner dinner
            firstDinnerDay = 0;
            resetCelebrationColors();
            highlightCelebration(secondDinnerDay); //show secondDinner dinner
            blockCelebration(selectedProteinDay);
            return;
        } else if (dayPressed == secondDinnerDay) { //reset secondDinner dinner
            resetCelebrationColors();
            highlightCelebration(firstDinnerDay); //show firstDinner dinner
            blockCelebration(selectedProteinDay);
            // Cleared only after the repaint; highlightCelebration reads firstDinnerDay, not this
            // field, so the order does not change the result.
            secondDinnerDay = 0;
            return;
        } else if (firstDinnerDay == 0 && secondDinnerDay == 0)
            firstDinnerDay = dayPressed;
        else if (firstDinnerDay != 0) {// first inserted
            if (secondDinnerDay == 0 && //second isn't inserted,
                    dayPressed != firstDinnerDay + 1 && dayPressed != firstDinnerDay - 1) {//dont alow race dinners with first
                secondDinnerDay = dayPressed;
                highlightCelebration(secondDinnerDay);
                markBlockedCelebrations();
            }
            return;
        } else { //first is 0, last isn't
            // Only the second day is set, after the first was cleared; the same neighbour rule
            // applies, and an accepted tap becomes the first day and falls through to be
            // highlighted.
            if (dayPressed != secondDinnerDay + 1 && dayPressed != secondDinnerDay - 1) {//dont alow  race dinners with last
                firstDinnerDay = dayPressed;
                markBlockedCelebrations();
            } else return;
        }
        // Reached when the first day was just set, from empty or beside an existing second day;
        // highlighting it also greys its neighbours.
        highlightCelebration(firstDinnerDay);
    }

    /**
     * Greys one celebration cell; pressedDay is 1-based, and 0 or any value above the list size
     * matches nothing.
     */
    private void blockCelebration(int pressedDay) {
        for (int i = 0; i < celebrationsTv.size(); i++)
            if (i == pressedDay - 1) {
                celebrationsTv.get(i).setBackgroundResource(R.color.fixation_chooser_blocked_item_color);
                celebrationsTv.get(i).setTextColor(getResources().getColor(R.color.fixation_chooser_blocked_text_color));
            }
    }

    /**
     * Returns one cell to standard colours; used when that day stops being the protein day.
     */
    private void resetCelebration(int pressedDay) {
        for (int i = 0; i < celebrationsTv.size(); i++)
            if (i == pressedDay - 1) {
                celebrationsTv.get(i).setBackgroundResource(R.color.fixation_chooser_color);
                celebrationsTv.get(i).setTextColor(getResources().getColor(R.color.color_text_fixation_standard_item));
            }
    }

    /**
     * Marks a day as selected and greys the cells on either side. Day 1 has no left neighbour and
     * day 7 no right one, so the guards keep i - 1 and i + 1 within the seven cells; 0 matches
     * nothing.
     */
    private void highlightCelebration(int pressedDay) {
        for (int i = 0; i < celebrationsTv.size(); i++)
            if (i == pressedDay - 1) {
                celebrationsTv.get(i).setBackgroundResource(R.color.fixation_chooser_selected_item_color);
                celebrationsTv.get(i).setTextColor(Color.WHITE);
                if (pressedDay != 1) {
                    celebrationsTv.get(i - 1).setBackgroundResource(R.color.fixation_chooser_blocked_item_color);
                    celebrationsTv.get(i - 1).setTextColor(getResources().getColor(R.color.fixation_chooser_blocked_text_color));
                }
                if (pressedDay != 7) {
                    celebrationsTv.get(i + 1).setBackgroundResource(R.color.fixation_chooser_blocked_item_color);
                    celebrationsTv.get(i + 1).setTextColor(getResources().getColor(R.color.fixation_chooser_blocked_text_color));
                }
            }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding here fills every @BindView field before onActivityCreated paints them.
        View superView = inflater.inflate(R.layout.fragment_fixation_begin, container, false);
        ButterKnife.bind(this, superView);
        return superView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt gives 0 for a missing key, which reads as not chosen.
        if (getArguments() != null) {
            selectedProteinDay = getArguments().getInt("protein_day");
            firstDinnerDay = getArguments().getInt("first_dinner");
            secondDinnerDay = getArguments().getInt("second_dinner");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paints only when a protein day and at least one celebration day came in the arguments;
        // otherwise the rows keep their layout colours, and even a set protein day is not
        // highlighted.
        if (selectedProteinDay != 0 && (firstDinnerDay != 0 || secondDinnerDay != 0)) {
            if (firstDinnerDay != 0 && secondDinnerDay != 0) { // firstDinner day and secondDinner day is inserted
                highlightCelebration(firstDinnerDay);
                highlightCelebration(secondDinnerDay);
                markBlockedCelebrations();
            } else { //one of the celebration days is inserted
                highlightCelebration(firstDinnerDay == 0 ? secondDinnerDay : firstDinnerDay);
            }
            highlightSelectedProtein();
            blockCelebration(selectedProteinDay);
        }
    }

    /**
     * The generated binding ties this handler to ok_btn.
     */
    @OnClick
    @SuppressLint("CheckResult")
    public void okClick() {
        // Both hints can be shown at once, so every missing pick is flagged in one tap.
        if ((firstDinnerDay == 0 && secondDinnerDay == 0) || selectedProteinDay == 0) {
            if (selectedProteinDay == 0)
                setProteinHintVisible(true);

            if (firstDinnerDay == 0 && secondDinnerDay == 0)
                setCelebrationHintVisible(true);
        } else {
            final FixationDay fixationDay = new FixationDay(selectedProteinDay, firstDinnerDay, secondDinnerDay);
            // take(1L) uses one snapshot of the app state, so later state changes don't save
            // again. The lookup and save run on the io scheduler, and navigation runs back on the
            // main thread. The returned subscription is not kept, which the CheckResult
            // suppression covers.
            ServiceRegistry.INSTANCE.get(AppStore.class)
                    .observeState()
                    .take(1L)
                    .observeOn(Schedulers.io())
                    .flatMap(StartFixationFragment::toCurrentConfigId)
                    .doOnNext((Long dietConfigId) -> saveFixation(fixationDay, dietConfigId))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onFixationSaved);
        }
    }

    /**
     * @param appState app state containing current diet operation state
     * @return <ul>
     * <li>Present with configId of current diet if such exists</li>
     * <li>Empty otherwise</li>
     * </ul>
     */
    private static ObservableSource<Long> toCurrentConfigId(AppState appState) {
        Long dietConfigId = appState.getCurrentDietConfigId();
        if (dietConfigId != null) {
            return Observable.just(dietConfigId);
        } else {
            Log.w("StartFixationFragment", "Tried to update alteration config while being out of diet");
            // An empty source completes the chain without a value, so nothing is saved,
            // onFixationSaved never runs and the screen stays.
            return Observable.empty();
        }
    }

    /**
     * Looks in proteinsTv for an item whose tag is the same object as the pressed view's tag, then
     * parses that tag as the day number. A tag that is not an integer string makes parseInt throw
     * NumberFormatException.
     */
    @OnClick
    void proteinClick(TextView pressedView) {
        for (TextView prot : proteinsTv) {
            if (prot.getTag() == pressedView.getTag())
                selectProteinDay(Integer.parseInt(pressedView.getTag().toString()));
        }
    }

    /**
     * Same lookup as proteinClick, over celebrationsTv.
     */
    @OnClick
    void celebrationClick(TextView pressedView) {
        for (TextView celebration : celebrationsTv) {
            if (celebration.getTag() == pressedView.getTag())
                selectCelebrationDay(Integer.parseInt(pressedView.getTag().toString()));
        }
    }
}
