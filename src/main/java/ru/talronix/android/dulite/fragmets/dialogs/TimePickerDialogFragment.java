/*
 * Shows a 24-hour time picker preset to a given hour and minute. On OK it passes the chosen time
 * to an optional listener and writes it into an optional text view of the hosting activity.
 * newInstance() stores the field id and the starting time in the arguments, and onCreateDialog()
 * reads them and wires the buttons. onTimeConfirmed() builds the result on today's date.
 */
package ru.talronix.android.dulite.fragmets.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

import ru.talronix.android.dulite.R;
import ru.talronix.android.dulite.touch.PickValueListener;
import ru.talronix.android.dulite.model.DietManager;

public class TimePickerDialogFragment extends DialogFragment {

    private TextView targetView;

    private PickValueListener listener;
    private int currentHour;
    private int currentMinute;
    private int targetFieldId;

    public static TimePickerDialogFragment newInstance(int updatedFieldId, int currentHour, int currentMinute) {
        TimePickerDialogFragment dialog = new TimePickerDialogFragment();
        Bundle args = new Bundle();
        args.putInt("updatedFieldId", updatedFieldId);
        args.putInt("currentHour", currentHour);
        args.putInt("currentMinute", currentMinute);
        dialog.setArguments(args);
        return dialog;
    }

    private static void closeDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    private void onTimeConfirmed(TimePicker picker, Dialog dialog, View view) {
        // Only hour, minute and second are set, so the date is today's; choosing 07:30 gives today
        // at 07:30:00 as epoch milliseconds.
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, picker.getCurrentHour());
        calendar.set(Calendar.MINUTE, picker.getCurrentMinute());
        calendar.set(Calendar.SECOND, 0);

        if (listener != null) {
            // The listener must be registered through setOnTimePickedListener() before OK is
            // pressed.
            listener.pickValueAction(calendar.getTime().getTime());
        }

        if (targetView != null) {
            targetView.setText(DietManager.TIME_FORMAT.format(calendar.getTime()));
        }

        // targetView is dropped after one confirm; it is only looked up again in onCreateDialog().
        targetView = null;
        dialog.dismiss();
    }

    public void setOnTimePickedListener(PickValueListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        currentHour = getArguments().getInt("currentHour");
        currentMinute = getArguments().getInt("currentMinute");
        targetFieldId = getArguments().getInt("updatedFieldId");

        Dialog dialog = new Dialog(getActivity());
        // Looked up in the activity's view tree rather than the dialog, so the id must name a view
        // on the screen behind the dialog.
        targetView = getActivity().findViewById(targetFieldId);
        dialog.setContentView(R.layout.time_picker);

        Button cancelButton = dialog.findViewById(R.id.cancel);
        Button okButton = dialog.findViewById(R.id.ok);
        TimePicker picker = dialog.findViewById(R.id.time_picker);
        // In the 24-hour view, currentHour is given as 0..23 and read back the same way.
        picker.setIs24HourView(true);
        picker.setCurrentHour(currentHour);
        picker.setCurrentMinute(currentMinute);

        okButton.setOnClickListener(v -> this.onTimeConfirmed(picker, dialog, v));
        cancelButton.setOnClickListener(v -> closeDialog(dialog, v));
        return dialog;
    }
}
