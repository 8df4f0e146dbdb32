/*
 * Lets the user pick a diet stage and a day within it, then reports both to the target fragment's
 * onStageSelected(). onCreateDialog() fills the day labels and sets up a stage picker whose
 * changes call updateDayLimit() to resize the day range. On OK, onStagePicked() turns the stage
 * index into a DietStage. A target that does not implement the listener gets nothing, and the
 * dialog still closes.
 */
package ru.talronix.android.dulite.fragmets.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import ru.talronix.android.dulite.DietStage;
import ru.talronix.android.dulite.R;

public final class StagePickerDialogFragment extends DialogFragment {

    /**
     * The order of these ids sets the stage index: 0, 1 and 2 are the titles for the stages mapped
     * in onStagePicked().
     */
    private static final int[] stageTitleIds = {R.string.attack_text, R.string.alteration_text, R.string.fixation_text};

    /**
     * Static, so all instances share one array; fillDayLabels() rewrites it each time a dialog is
     * created, using the current locale's text.
     */
    private static final String[] dayLabels = new String[200];

    private static void updateDayLimit(NumberPicker dayPicker,
                                       NumberPicker stagePicker,
                                       int oldVal, int newVal) {
        // Stage index 0 allows up to 7 days; every other stage allows up to 200, the length of
        // dayLabels. Switching from index 1 on day 150 back to index 0 shrinks the range, and the
        // picker then holds the day at 7.
        final int dayMaxValue = newVal == 0 ? 7 : 200;
        dayPicker.setMaxValue(dayMaxValue);
    }

    private void onStagePicked(NumberPicker stagePicker, NumberPicker dayPicker,
                               DialogInterface dialog, int which) {
        DietStage stage;
        final int stageVal = stagePicker.getValue();
        final int day = dayPicker.getValue();
        switch (stageVal) {
            case 0:
                stage = DietStage.ATTACK;
                break;
            case 1:
                stage = DietStage.ALTERATION;
                break;
            case 2:
                stage = DietStage.FIXATION;
                break;
            default:
                // Unreachable while the stage picker range stays 0..2 as set in onCreateDialog().
                throw new AssertionError("Which stage was picked? " + stageVal);
        }
        notifyStageSelected(stage, day);
        dialog.dismiss();
    }

    private void notifyStageSelected(DietStage stage, int day) {
        if (getTargetFragment() != null) {
            if (getTargetFragment() instanceof OnStageSelectedListener) {
                ((OnStageSelectedListener) getTargetFragment()).onStageSelected(stage, day);
            }
        }
    }

    private void fillDayLabels() {
        for (int day = 0, length = dayLabels.length; day < length; day++) {
            // Day index 0 gets the label "1 " plus the day word, so picker value v shows
            // dayLabels[v - 1], matching the day picker's minimum of 1.
            dayLabels[day] = (day + 1) + " " + getString(R.string.day);
        }
    }

    public static String[] getStageTitles(Context ctx) {
        final String[] result = new String[stageTitleIds.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = ctx.getString(stageTitleIds[i]);
        }
        return result;
    }

    public <T extends Fragment & OnStageSelectedListener>
    StagePickerDialogFragment setTarget(T target) {
        // The request code is fixed at 0, since the callback carries no code.
        setTargetFragment(target, 0);
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.two_numbers_picker, null);

        final NumberPicker stagePicker = view.findViewById(R.id.number_picker);
        final NumberPicker dayPicker = view.findViewById(R.id.number_picker2);
        fillDayLabels();

        // The range of 0..2 gives three values, one for each of the three titles shown.
        stagePicker.setMaxValue(2);
        stagePicker.setMinValue(0);
        stagePicker.setDisplayedValues(getStageTitles(getActivity()));
        stagePicker.setWrapSelectorWheel(false);
        stagePicker.setOnValueChangedListener((numberPicker, oldVal, newVal) -> updateDayLimit(dayPicker, numberPicker, oldVal, newVal));

        // The stage picker starts at its minimum, index 0, so the day range starts at the matching
        // limit of 7.
        dayPicker.setMaxValue(7);
        dayPicker.setMinValue(1);
        dayPicker.setDisplayedValues(dayLabels);
        dayPicker.setWrapSelectorWheel(false);

        return new AlertDialog.Builder(getContext())
                .setView(view)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> StagePickerDialogFragment.this.onStagePicked(
                    stagePicker, dayPicker, dialog, which
                ))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public interface OnStageSelectedListener {
        void onStageSelected(DietStage newStage, int newDay);
    }
}
