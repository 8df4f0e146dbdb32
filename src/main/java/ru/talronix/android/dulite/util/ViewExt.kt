@file:JvmName("ViewExtensions")
package ru.talronix.android.dulite.util

import android.view.View
import android.widget.EditText

// Extension forms of the ViewExtKt statics for the Kotlin callers

fun View.setVisibility(visible: Boolean, gone: Int) = ViewExtKt.setVisibility(this, visible, gone)

fun View.visibleOrGone(visible: Boolean, gone: Int) = ViewExtKt.setVisibility(this, visible, gone)

fun EditText.addAfterTextChangedListener(listener: (String) -> Unit) = ViewExtKt.addAfterTextChangedListener(this, listener)
