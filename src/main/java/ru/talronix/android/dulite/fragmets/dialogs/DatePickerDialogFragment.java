/*
 * Shows a date picker dialog bounded by a minimum and a maximum date. On OK it reports the chosen
 * day to an optional listener and to an optional text view in the hosting activity. newInstance()
 * packs the settings into the arguments, onCreateDialog() reads them, looks up the text view and
 * wires the buttons, and onDateConfirmed() builds the result. The listener must be set through
 * setPickValueListener() before OK is pressed, or it receives nothing.
 */
package ru.talronix.android.dulite.fragmets.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

import ru.talronix.android.dulite.R;
import ru.talronix.android.dulite.ViewUtils;
import ru.talronix.android.dulite.model.DietManager;
import ru.talronix.android.dulite.touch.PickValueListener;

public class DatePickerDialogFragment extends DialogFragment {

    /**
     * Id of an activity view whose text is overwritten with the formatted date; 0 or less means no
     * view is updated.
     */
    private int fieldId;
    private int titleResId;
    private Date minDate;
    private Date maxDate;

    private TextView targetView;
    private PickValueListener listener;

    /**
     * Values travel in the arguments Bundle and are read back in onCreateDialog(). Min and max are epoch
     * milliseconds used as the picker bounds.
     */
    public static DatePickerDialogFragment newInstance(int updatedFieldId,
                                                       int titleStringId,
                                                       long minPickerValue,
                                                       long maxPickerValue) {
        DatePickerDialogFragment dialog = new DatePickerDialogFragment();
        Bundle args = new Bundle();
        args.putInt("updated_field_id", updatedFieldId);
        args.putInt("title_string_id", titleStringId);
        args.putLong("min_picker_value", minPickerValue);
        args.putLong("max_picker_value", maxPickerValue);
        dialog.setArguments(args);
        return dialog;
    }

    private static void closeDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Starts from the current moment and sets only year, month and day, so the result keeps the
     * current time of day. DatePicker and Calendar both count months from 0, so the month passes
     * over unchanged; March is 2 in both.
     */
    private void onDateConfirmed(DatePicker picker, Dialog builder, View view) {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, picker.getYear());
        calendar.set(Calendar.MONTH, picker.getMonth());
        calendar.set(Calendar.DAY_OF_MONTH, picker.getDayOfMonth());

        if (listener != null) {
            // The listener gets epoch milliseconds, the same unit as the bounds given to
            // newInstance().
            listener.pickValueAction(calendar.getTime().getTime());
        }

        if (targetView != null) {
            targetView.setText(DietManager.DATE_FORMAT
                    .format(calendar.getTime()));
        }
        builder.dismiss();
    }

    public void setPickValueListener(PickValueListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if(getArguments() != null) {
            fieldId = getArguments().getInt("updated_field_id");
            titleResId = getArguments().getInt("title_string_id");
            minDate = new Date(getArguments().getLong("min_picker_value"));
            maxDate = new Date(getArguments().getLong("max_picker_value"));
        }

        final Dialog dialog = new Dialog(getActivity());
        // Looked up in the activity's whole view tree, not in this dialog, so the id must belong
        // to a view on the screen behind the dialog.
        targetView = fieldId > 0 ? getActivity().findViewById(fieldId) : null;
        dialog.setTitle(titleResId);
        dialog.setContentView(R.layout.dialog_date_picker);
        final Button cancelButton = dialog.findViewById(R.id.cancel);
        final Button okButton = dialog.findViewById(R.id.ok);
        final DatePicker datePicker = dialog.findViewById(R.id.date_picker);
        // Dates outside these bounds cannot be picked.
        datePicker.setMinDate(minDate.getTime());
        datePicker.setMaxDate(maxDate.getTime());

        okButton.setOnClickListener(v -> this.onDateConfirmed(datePicker, dialog, v));
        cancelButton.setOnClickListener(v -> closeDialog(dialog, v));
        return dialog;
    }
}
