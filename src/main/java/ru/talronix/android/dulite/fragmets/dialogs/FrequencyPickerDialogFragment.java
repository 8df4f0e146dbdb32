/*
 * Lets the user pick one entry of the water reminder frequency list. The picked index goes to the
 * target fragment through its onActivityResult() with RESULT_OK. onCreateDialog() fills the picker
 * from a string array, the OK button calls onFrequencyPicked(), and cancel just closes. A target
 * fragment has to be set before OK is pressed.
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

public class FrequencyPickerDialogFragment extends DialogFragment {

    public FrequencyPickerDialogFragment() {
    }

    private void onFrequencyPicked(NumberPicker picker,
                                   DialogInterface dialog,
                                   int which) {
        // The value is the index into the string array, not the displayed text; picking the third
        // entry sends 2 under the key "userInputValue".
        final int value = picker.getValue();

        Intent intent = new Intent();

        intent.putExtra("userInputValue", value);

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
                .inflate(R.layout.dialog_one_number_picker, null);

        final NumberPicker picker = view.findViewById(R.id.number_picker);
        final String[] formattedFrequency =
                getResources().getStringArray(R.array.water_notify_frequently);
        picker.setMinValue(0);
        // Indices run from 0 to the array length minus one, one for each displayed label.
        picker.setMaxValue(formattedFrequency.length - 1);
        picker.setDisplayedValues(formattedFrequency);
        picker.setWrapSelectorWheel(false);

        return new AlertDialog.Builder(getContext())
                .setView(view)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> FrequencyPickerDialogFragment.this.onFrequencyPicked(picker, dialog, which))
                .setNegativeButton(android.R.string.cancel, null)
                .setTitle(getString(R.string.how_often_remember))
                .create();
    }
}
