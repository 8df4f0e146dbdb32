/*
 * Lets the user pick an interface language by its display name and returns the matching language
 * code to the target fragment via onActivityResult() with RESULT_OK. The static map links display
 * names to codes, and onCreateDialog() shows the names in map order. onLanguagePicked() maps the
 * picked index back to a name and then to its code.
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

import java.util.ArrayList;
import java.util.LinkedHashMap;

import ru.talronix.android.dulite.R;

public class LanguagePickerDialogFragment extends DialogFragment {

    /**
     * A LinkedHashMap keeps insertion order, so picker index 0 is "English" and index 1 is
     * "Русский", both when shown and when read back.
     */
    private static final LinkedHashMap<String, String> languageCodes;
    static {
        languageCodes = new LinkedHashMap<>();
        languageCodes.put("English", "en");
        languageCodes.put("Русский", "ru");
    }

    public LanguagePickerDialogFragment() {
    }

    private void onLanguagePicked(NumberPicker picker,
                                  ArrayList languages,
                                  DialogInterface dialog,
                                  int which) {
        final int value = picker.getValue();
        // With the order above, index 1 gives "Русский", which the map turns into "ru", sent under
        // "userInputValue".
        final String language = (String) languages.get(value);
        final String languageCode = languageCodes.get(language);

        Intent intent = new Intent();

        intent.putExtra("userInputValue", languageCode);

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
        // The same list is handed to the OK handler, so the displayed labels and the index lookup
        // cannot drift apart.
        final ArrayList languages = new ArrayList<>(languageCodes.keySet());
        picker.setMinValue(0);
        picker.setMaxValue(languages.size() - 1);
        picker.setDisplayedValues((String[])languages.toArray(new String[0]));
        picker.setWrapSelectorWheel(false);

        return new AlertDialog.Builder(getContext())
                .setView(view)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> LanguagePickerDialogFragment.this.onLanguagePicked(picker, languages, dialog, which))
                .setNegativeButton(android.R.string.cancel, null)
                .setTitle(getString(R.string.language))
                .create();
    }
}
