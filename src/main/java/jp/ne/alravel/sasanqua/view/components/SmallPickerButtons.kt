package jp.ne.alravel.sasanqua.view.components

import android.content.Context
import simplex.laguna.ui.views.select.PickerBinding

/** The small pill picker button with a primary-coloured title, under the name the chart screens use. */
fun <T> createSmallPickerPrimaryLabelButton(context: Context): PickerBinding<T> =
    createDropdownPickerButtonVariant<T>(context)
