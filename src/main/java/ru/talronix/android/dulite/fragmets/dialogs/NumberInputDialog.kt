/*
 * Shows an alert dialog with a number field and returns the entered value to the fragment that
 * opened it. newInstance stores the title in the arguments, and withListener registers the target
 * fragment and request code, which comes back as fieldId. A DecimalTextWatcher listener copies
 * each reported value into a local variable, and OK delivers it.
 */
package ru.talronix.android.dulite.fragmets.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import ru.talronix.android.dulite.DecimalTextWatcher
import ru.talronix.android.dulite.R

class NumberInputDialog : DialogFragment() {

    interface NumberPickedListener{
        fun onNumberPicked(value: Double, fieldId: Int)
    }

    companion object {
        fun newInstance(title: String): NumberInputDialog {
            val dialog = NumberInputDialog()
            val args = Bundle()
            args.putString("title", title)

            dialog.arguments = args
            return dialog
        }
    }

    private fun notifyListener(value: Double){
        // If no target is set, or the target does not implement the listener, the value is
        // silently dropped.
        if(targetFragment != null && targetFragment is NumberPickedListener){
            (targetFragment as NumberPickedListener).onNumberPicked(value, targetRequestCode)
        }
    }

    /**
     * The type bounds force the listener to be a Fragment, as setTargetFragment requires.
     */
    fun <T> withListener(listener: T, requestCode : Int): NumberInputDialog where T: androidx.fragment.app.Fragment, T: NumberPickedListener {
        this.setTargetFragment(listener, requestCode)
        return this
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_number_input, null, false)
        val editText: EditText = root.findViewById(R.id.et_number)!!
        // This stays 0.0 if the watcher never reports a value, so pressing OK on an untouched
        // field sends 0.0.
        var value = 0.0
        val textWatcher = DecimalTextWatcher(editText)
        textWatcher.setListener(object : DecimalTextWatcher.ValueListener {
            override fun onValueChanged(newValue: Double) {
                value = newValue
            }
        })

        // Cancel passes a null listener, so it only closes the dialog and notifies no one.
        return AlertDialog.Builder(context!!, theme).setView(root)
                .setTitle(arguments!!.getString("title"))
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    notifyListener(value)
                }
                .setNegativeButton(android.R.string.cancel, null)
                .create()
    }
}
