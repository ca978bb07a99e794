package jp.ne.alravel.sasanqua.view.components

import android.content.Context

/** The small pill picker button with a primary-coloured title, under the name the chart screens use. */
fun <T> createSmallPickerPrimaryLabelButton(context: Context) = createDropdownPickerButtonVariant<T>(context)
