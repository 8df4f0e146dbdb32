/*
 * Shows one number picker with a range and title given by the caller, and on OK tells the target
 * fragment the picked number along with the request code. newInstance() stores the range and title
 * in the arguments, and setTarget() registers the receiver. onCreateDialog() builds the picker,
 * and the positive button runs notifyValuePicked(). Cancel closes without reporting.
 */
package ru.talronix.android.dulite.fragmets.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import ru.talronix.android.dulite.R;

public final class NumberPickerDialogFragment extends DialogFragment {

    /**
     * Set in onCreateDialog() and read on OK, so it only holds a picker once the dialog has been
     * built.
     */
    private NumberPicker picker;

    public static NumberPickerDialogFragment newInstance(int minVal, int maxVal, String title) {
        final Bundle resultBundle = new Bundle();
        resultBundle.putInt("min_val", minVal);
        resultBundle.putInt("max_val", maxVal);
        resultBundle.putString("title", title);
        final NumberPickerDialogFragment result = new NumberPickerDialogFragment();
        result.setArguments(resultBundle);
        return result;
    }

    private void notifyValuePicked(DialogInterface dialog) {
        // The value lies within min_val..max_val as given to newInstance(); for example, 40..150
        // yields 40 through 150 inclusive.
        final int value = picker.getValue();
        // Nothing is reported unless getTargetFragment() implements OnNumberPickedListener. The
        // dialog closes either way.
        if (getTargetFragment() != null) {
            if (getTargetFragment() instanceof OnNumberPickedListener) {
                ((OnNumberPickedListener) getTargetFragment()).onNumberPicked(getTargetRequestCode(), value);
            }
        }
        dialog.dismiss();
    }

    private void onPositiveClick(DialogInterface dialog, int which) {
        notifyValuePicked(dialog);
    }

    /**
     * The type bound makes the compiler require a target that is both a Fragment and an
     * OnNumberPickedListener, the listener checked in notifyValuePicked.
     */
    public <T extends Fragment & OnNumberPickedListener>
    NumberPickerDialogFragment setTarget(T target, int requestCode) {
        // The request code comes back unchanged as the first argument of onNumberPicked(), so one
        // target can tell several pickers apart.
        setTargetFragment(target, requestCode);
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_number_picker, null);
        // getArguments() is used without a null check, so the dialog must be created through
        // newInstance().
        Bundle args = getArguments();
        int minVal = args.getInt("min_val");
        int maxVal = args.getInt("max_val");
        String title = args.getString("title");

        picker = view.findViewById(R.id.number_picker);
        picker.setMinValue(minVal);
        picker.setMaxValue(maxVal);
        picker.setWrapSelectorWheel(false);

        return new AlertDialog.Builder(getContext())
                .setView(view)
                .setPositiveButton(android.R.string.ok, this::onPositiveClick)
                .setNegativeButton(android.R.string.cancel, null)
                .setTitle(title)
                .create();
    }

    /**
     * Callback for the target fragment; code is the request code given to setTarget().
     */
    public interface OnNumberPickedListener {

        void onNumberPicked(int code, int value);

    }
}
