/*
 * Runnable posted with a delay that opens the soft keyboard for an editing row's title field.
 */
package ru.talronix.android.dulite.adapter

import androidx.recyclerview.widget.RecyclerView
import ru.talronix.android.dulite.ViewUtils

internal class DelayedKeyboardTask(private val holder: RecyclerView.ViewHolder) : Runnable {

    override fun run() {
        ViewUtils.showKeyboard((holder as ShopListAdapter.EditableViewHolder).titleEdit)
    }
}
