/*
 * Edits the shared product filter held by the DietManager singleton through four checkboxes.
 * onCreateDialog() copies the current filter flags into the checkboxes. It wires a click handler
 * on each row container and a touch handler on each checkbox, and both route to the same toggle
 * method. Each toggle flips its checkbox and writes the new state into the filter at once, so the
 * in-memory filter changes before OK. onOkClicked() then notifies the target fragment and saves
 * the filter through SettingsHelper.
 */
package ru.talronix.android.dulite.fragmets.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import ru.talronix.android.dulite.R;
import ru.talronix.android.dulite.SettingsHelper;
import ru.talronix.android.dulite.model.DietManager;

public class ProductFilterDialogFragment extends DialogFragment {

    /**
     * The instance from getInstance() is shared, so changes made here are seen by any other code
     * reading the same filter.
     */
    private final DietManager filter = DietManager.getInstance();
    /**
     * Assigned in onCreateDialog(); the toggle methods depend on them being set.
     */
    private CheckBox acceptedCheckBox, additionsCheckBox, restrictedCheckBox, prohibitedCheckBox;
    private int titleResId;

    public static ProductFilterDialogFragment newInstance(int titleId) {
        ProductFilterDialogFragment result = new ProductFilterDialogFragment();
        Bundle args = new Bundle();
        args.putInt("title_string_id_key", titleId);
        result.setArguments(args);
        return result;
    }

    private void onOkClicked(Dialog dialog, View v) {
        // Notifying comes before the save, and the toggles have already set the new flags in
        // memory, so a listener reading the filter sees them.
        notifyFilterChanged();
        SettingsHelper.saveProductFilter(getActivity(), filter);
        dialog.dismiss();
    }

    private void onAcceptedClick(View view) {
        toggleAccepted();
    }

    private boolean onAcceptedTouch(View v, MotionEvent event) {
        // Toggling only on ACTION_DOWN makes one touch gesture flip the box once; the move and up
        // events of the same gesture do nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            toggleAccepted();
        }
        // Returning true consumes every event, so the checkbox's own click handling never runs and
        // cannot flip it a second time.
        return true;
    }

    private void onAdditionsClick(View view) {
        toggleAdditions();
    }

    @Override
    public void onCreate(Bundle inState) {
        super.onCreate(inState);
        // Read in onCreate() so the title id is ready before onCreateDialog() runs. The fragment
        // must come from newInstance(), since getArguments() is used unchecked.
        titleResId = getArguments().getInt("title_string_id_key");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setTitle(titleResId);
        dialog.setContentView(R.layout.product_filter_picker);
        final Button okButton = dialog.findViewById(R.id.ok);
        final LinearLayout acceptedContainer = dialog.findViewById(R.id.accepted_container);
        final LinearLayout additionsContainer = dialog.findViewById(R.id.additions_container);
        final LinearLayout restrictedContainer = dialog.findViewById(R.id.restricted_container);
        final LinearLayout prohibitedContainer = dialog.findViewById(R.id.prohibited_container);

        acceptedCheckBox = dialog.findViewById(R.id.accepted_checkbox);
        acceptedCheckBox.setChecked(filter.getFilter().isAccepted());

        additionsCheckBox = dialog.findViewById(R.id.additions_checkbox);
        additionsCheckBox.setChecked(filter.getFilter().isAdditions());

        restrictedCheckBox = dialog.findViewById(R.id.restricted_checkbox);
        restrictedCheckBox.setChecked(filter.getFilter().isRestricted());

        prohibitedCheckBox = dialog.findViewById(R.id.prohibited_checkbox);
        prohibitedCheckBox.setChecked(filter.getFilter().isProhibited());

        okButton.setOnClickListener(v -> ProductFilterDialogFragment.this.onOkClicked(dialog, v));
        // Tapping either the row or its checkbox leads to the same toggle method, so both change
        // the filter in the same way.
        acceptedContainer.setOnClickListener(this::onAcceptedClick);
        acceptedCheckBox.setOnTouchListener(this::onAcceptedTouch);
        additionsContainer.setOnClickListener(this::onAdditionsClick);
        additionsCheckBox.setOnTouchListener(this::onAdditionsTouch);
        restrictedContainer.setOnClickListener(this::onRestrictedClick);
        restrictedCheckBox.setOnTouchListener(this::onRestrictedTouch);
        prohibitedContainer.setOnClickListener(this::onProhibitedClick);
        prohibitedCheckBox.setOnTouchListener(this::onProhibitedTouch);

        return dialog;
    }

    private boolean onAdditionsTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            toggleAdditions();
        }
        return true;
    }

    private void onRestrictedClick(View view) {
        toggleRestricted();
    }

    private boolean onRestrictedTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            toggleRestricted();
        }
        return true;
    }

    private void onProhibitedClick(View view) {
        toggleProhibited();
    }

    private boolean onProhibitedTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            toggleProhibited();
        }
        return true;
    }

    private void toggleProhibited() {
        prohibitedCheckBox.setChecked(!prohibitedCheckBox.isChecked());
        // The filter receives the checkbox state read after flipping, which keeps the two in step:
        // an unchecked box becomes checked and the filter flag becomes true.
        filter.getFilter().setProhibited(prohibitedCheckBox.isChecked());
    }

    private void toggleRestricted() {
        restrictedCheckBox.setChecked(!restrictedCheckBox.isChecked());
        filter.getFilter().setRestricted(restrictedCheckBox.isChecked());
    }

    private void toggleAdditions() {
        additionsCheckBox.setChecked(!additionsCheckBox.isChecked());
        filter.getFilter().setAdditions(additionsCheckBox.isChecked());
    }

    private void toggleAccepted() {
        acceptedCheckBox.setChecked(!acceptedCheckBox.isChecked());
        filter.getFilter().setAccepted(acceptedCheckBox.isChecked());
    }

    private void notifyFilterChanged() {
        // Only a target implementing OnFilterChangedListener is told. The filter is saved either way.
        if (getTargetFragment() != null && getTargetFragment() instanceof OnFilterChangedListener) {
            OnFilterChangedListener listener = (OnFilterChangedListener) getTargetFragment();
            listener.onFilterChanged();
        }
    }

    public interface OnFilterChangedListener {
        void onFilterChanged();
    }
}
