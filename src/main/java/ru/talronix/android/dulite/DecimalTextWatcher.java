/*
 * Keeps an EditText limited to at most three integer digits with no leading zero, optionally
 * followed by a dot and up to two decimals, and reports each accepted value as a double. The
 * constructor attaches the watcher. After each edit, afterTextChanged either restores the last
 * accepted text or saves the new text and forwards its parsed value to the listener.
 */
package ru.talronix.android.dulite;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Pattern;

public class DecimalTextWatcher implements TextWatcher {
    /**
     * Empty text and ".5" match; "012", "1234" and "1.234" do not, since the first digit must be
     * 1-9 and the ranges cap the counts.
     */
    private static final Pattern DECIMAL_PATTERN = Pattern.compile("^([1-9][0-9]{0,2})?(\\.[0-9]{0,2}?)?$");

    private final EditText editText;
    private String lastValidText;
    private ValueListener listener;

    public DecimalTextWatcher(EditText editText) {
        this.editText = editText;

        this.editText.addTextChangedListener(this);
    }

    public ValueListener getListener() {
        return listener;
    }

    /**
     * Validation still runs and lastValidText still updates, but no value callback fires because
     * the listener is briefly null.
     */
    public void setTextSilently(String newValue) {
        ValueListener cachedListener = listener;
        listener = null;
        editText.setText(newValue);
        listener = cachedListener;
    }

    public void setListener(ValueListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!DECIMAL_PATTERN.matcher(s.toString()).find()) {
            // Detaching before the revert stops the restored text from re-entering
            // afterTextChanged.
            editText.removeTextChangedListener(this);
            // Invalid input made before anything was accepted stays in the field as typed.
            if (lastValidText != null) {
                editText.setText(lastValidText);
                editText.setSelection(lastValidText.length());
            }
            editText.addTextChangedListener(this);
        } else {
            lastValidText = s.toString();
            double newValue = 0;
            // Empty text yields 0, and so does "." because parseDouble rejects it and the
            // exception leaves newValue at 0.
            if (editText.getText().toString().length() > 0) {
                try {
                    newValue = Double.parseDouble(editText.getText().toString());
                } catch (NumberFormatException ignored) {
                }
            }

            if (listener != null)
                listener.onValueChanged(newValue);
        }
    }

    public interface ValueListener {
        void onValueChanged(double newValue);
    }
}
