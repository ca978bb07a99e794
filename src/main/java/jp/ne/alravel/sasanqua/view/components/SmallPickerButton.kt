package jp.ne.alravel.sasanqua.view.components

import android.content.Context

/** The small drop-down picker button of the forms, as a factory taking the context. */
fun <T> Context.createSmallPickerButton() = createDropdownPickerButton<T>(this)
