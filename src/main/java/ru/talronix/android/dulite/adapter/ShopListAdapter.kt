/*
 * RecyclerView adapter for a shopping list in which at most one row, the one at
 * pendingEditPosition, is bound as an inline editor and every other row is bound as a display row.
 * A long click marks a row for editing. Edits are sent to ShopListListener as the user types and
 * when Enter is pressed, and commitPendingEdit returns the row to display mode. The adapter keeps
 * its own copy of the items, which only setItems replaces.
 */
package ru.talronix.android.dulite.adapter

import android.text.Editable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import ru.talronix.android.dulite.R
import ru.talronix.android.dulite.ViewUtils
import ru.talronix.android.dulite.util.SimpleTextWatcher

class ShopListAdapter(private val listener: ShopListListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<ShopItem>()
    /**
     * Index of the row shown as the editor, or null when no row is being edited. Changing it has
     * no visual effect until the row is rebound.
     */
    var pendingEditPosition: Int? = null

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Type 1 is the editor and type 0 is the display row. For example, with pendingEditPosition =
     * 2, only position 2 returns 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (pendingEditPosition != null && pendingEditPosition == position) {
            1
        } else {
            0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> ShopItemViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_shop_list, parent, false)
            )
            1 -> EditableViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_editable_shop_list, parent, false)
            )
            else -> throw AssertionError("Unknown item type $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from pendingEditPosition, so it matches the holder that was
        // created for this position.
        when (getItemViewType(position)) {
            0 -> {
                val itemHolder = holder as ShopItemViewHolder
                itemHolder.titleText.text = ViewUtils.strikeText(
                    items[position].name,
                    items[position].isBought
                )
                // A count of zero hides the count text but keeps its space in the layout. The text
                // is still set on the lines below.
                if (items[position].count == 0.0) {
                    itemHolder.countText.visibility = View.INVISIBLE
                } else {
                    itemHolder.countText.visibility = View.VISIBLE
                }

                val text = ViewUtils.strikeTextNoTrim(
                    ViewUtils.formatNumber(items[position].count),
                    items[position].isBought
                )

                itemHolder.countText.text = text
            }
            1 -> {
                val itemHolder = holder as EditableViewHolder
                itemHolder.titleEdit.setText(items[position].name)
                itemHolder.titleEdit.requestFocus()
                // Places the cursor after the last character of the name.
                itemHolder.titleEdit.setSelection(itemHolder.titleEdit.text.length)
                // Opens the keyboard 100 ms after focus is requested on the title field.
                itemHolder.titleEdit.postDelayed(
                    DelayedKeyboardTask(holder),
                    100
                )
                // A zero count shows an empty field. Other counts use Double.toString, so 2.0
                // appears as "2.0".
                itemHolder.countEdit.setText(
                    if (items[position].count == 0.0) "" else items[position].count.toString()
                )
            }
        }
    }

    fun setItems(shopItems: List<ShopItem>) {
        items.clear()
        items.addAll(shopItems)

        // A full refresh, because the new list may differ in size and order from the old one.
        notifyDataSetChanged()
    }

    /**
     * Clears the edit marker and rebinds only that row, so it returns to the display type. Does
     * nothing when no row is being edited.
     */
    fun commitPendingEdit() {
        val pos = pendingEditPosition
        if (pos != null) {
            pendingEditPosition = null
            notifyItemChanged(pos)
        }
    }

    /**
     * Callbacks take adapter positions. Display rows send only clicks, and the editor row sends
     * the text, count, emptied and finished events.
     */
    interface ShopListListener {
        fun onItemClicked(position: Int)
        fun onItemEmptied(position: Int)
        fun onTitleChanged(position: Int, title: String)
        fun onCountChanged(position: Int, count: Double)
        fun onEditingFinished()
    }

    inner class ShopItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView),
        View.OnClickListener,
        View.OnLongClickListener {

        val foregroundLayout: ConstraintLayout = itemView.findViewById(R.id.view_foreground)!!
        val titleText: TextView = itemView.findViewById(R.id.product_title_txt)!!
        val countText: TextView = itemView.findViewById(R.id.product_count_txt)!!

        init {
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
        }

        override fun onClick(v: View?) {
            listener.onItemClicked(adapterPosition)
        }

        /**
         * Marks this row for editing and refreshes every row. Because only one position is stored,
         * any row that was being edited goes back to display mode.
         */
        override fun onLongClick(v: View?): Boolean {
            pendingEditPosition = adapterPosition
            notifyDataSetChanged()

            return true
        }
    }

    inner class EditableViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView),
        View.OnKeyListener {

        val foregroundLayout: ConstraintLayout = itemView.findViewById(R.id.view_foreground)!!
        val titleEdit: EditText = itemView.findViewById(R.id.product_title_et)!!
        val countEdit: EditText = itemView.findViewById(R.id.product_count_et)!!

        init {
            countEdit.setOnKeyListener(this)
            titleEdit.setOnKeyListener(this)
            // Sends the title to the listener on every text change, including the text set during
            // binding.
            titleEdit.addTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(text: Editable?) {
                    if (text == null && TextUtils.isEmpty(text.toString())) {
                        listener.onTitleChanged(adapterPosition, "")
                    } else {
                        listener.onTitleChanged(adapterPosition, text.toString())
                    }
                }
            })
            // Empty count text is ignored and nothing is sent. Any other text is parsed as a
            // Double and sent on each change.
            countEdit.addTextChangedListener(object : SimpleTextWatcher() {
                override fun afterTextChanged(text: Editable?) {
                    if (text == null || TextUtils.isEmpty(text.toString())) {
                        return
                    }
                    val count = text.toString().toDouble()
                    listener.onCountChanged(adapterPosition, count)
                }
            })
        }

        override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
            if (event == null) {
                throw NullPointerException()
            }
            // Only the Enter key-down event is handled here, and every other key returns false so
            // normal handling continues.
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                when (view!!.id) {
                    // Enter in the count field sends any non-empty count, then ends editing and
                    // hides the keyboard.
                    R.id.product_count_et -> {
                        if (!countEdit.text.toString().isEmpty()) {
                            val count = countEdit.text.toString().toDouble()

                            listener.onCountChanged(adapterPosition, count)
                        }
                        listener.onEditingFinished()
                        ViewUtils.hideKeyboard(countEdit)

                        return true
                    }
                    // Enter in a non-empty title field sends the title and moves to the count
                    // field, opening its keyboard 100 ms later. An empty title reports the row as
                    // emptied instead.
                    R.id.product_title_et -> {
                        if (!titleEdit.text.toString().isEmpty()) {
                            listener.onTitleChanged(adapterPosition, titleEdit.text.toString())

                            countEdit.requestFocus()
                            countEdit.setSelection(countEdit.text.length)
                            countEdit.postDelayed(object : Runnable {
                                override fun run() {
                                    ViewUtils.showKeyboard(countEdit)
                                }
                            }, 100)
                        } else {
                            listener.onItemEmptied(adapterPosition)
                            ViewUtils.hideKeyboard(titleEdit)
                        }

                        return true
                    }
                }
            }
            return false
        }
    }

    /**
     * The private id is in the primary constructor, so the generated equals and hashCode include
     * it even though code outside the class cannot read it.
     */
    data class ShopItem(
        private val id: String,
        val name: String,
        val count: Double,
        val isBought: Boolean
    )
}
