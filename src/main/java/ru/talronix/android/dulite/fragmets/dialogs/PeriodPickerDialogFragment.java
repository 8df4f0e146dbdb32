/*
 * Shows two hour pickers, each limited to 1 through 23, and on OK sends both values to the target
 * fragment through onActivityResult() with RESULT_OK. onCreateDialog() builds the pickers and
 * passes them to onPeriodPicked(), which packs them into an Intent. A target fragment must be set
 * beforehand.
 */
package ru.talronix.android.dulite.fragmets.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ru.talronix.android.dulite.R;

public class PeriodPickerDialogFragment extends DialogFragment {

    public PeriodPickerDialogFragment() {
    }

    private void onPeriodPicked(NumberPicker pickerFirst, NumberPicker pickerTwo,
                                DialogInterface dialog, int which) {
        final int valueFirst = pickerFirst.getValue();
        final int valueTwo = pickerTwo.getValue();

        Intent intent = new Intent();

        // The first picker's value goes under "periodFrom" and the second's under "periodTwo".
        // Nothing here requires the first to be lower, so choosing 20 and 8 sends exactly those
        // two numbers.
        intent.putExtra("periodFrom", valueFirst);
        intent.putExtra("periodTwo", valueTwo);

        getTargetFragment().onActivityResult(
                getTargetRequestCode(),
                Activity.RESULT_OK,
                intent
        );

        dialog.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle inState) {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.two_time_picker, null);

        final NumberPicker pickerOne = view.findViewById(R.id.number_picker_from);
        final NumberPicker pickerTwo = view.findViewById(R.id.number_picker_to);

        // Wrapping is off, so scrolling stops at 1 and 23 instead of cycling around.
        pickerOne.setMinValue(1);
        pickerOne.setMaxValue(23);
        pickerOne.setWrapSelectorWheel(false);

        pickerTwo.setMinValue(1);
        pickerTwo.setMaxValue(23);
        pickerTwo.setWrapSelectorWheel(false);

        return new AlertDialog.Builder(getContext())
                .setView(view)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> PeriodPickerDialogFragment.this.onPeriodPicked(pickerOne, pickerTwo, dialog, which))
                .setNegativeButton(android.R.string.cancel, null)
                .setTitle(getString(R.string.water_time_remember))
                .create();
    }
}
