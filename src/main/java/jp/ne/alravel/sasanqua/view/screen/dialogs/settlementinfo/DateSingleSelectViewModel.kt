/*
 * Formats dates for a single-choice date selector, turning each Date into text with a pattern read
 * from string resources and falling back to a fixed default string resource whenever formatting
 * gives null.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.settlementinfo

import android.content.Context

import jp.ne.alravel.sasanqua.R

import simplex.laguna.ui.views.select.SingleSelectViewModel

import tuple.DateFormatter

import java.util.Date

class DateSingleSelectViewModel : SingleSelectViewModel<Date>() {

    /**
     * Unlike convertItem, this takes a nullable Date and uses a different pattern resource.
     */
    override fun getItemText(context: Context, value: Date?): String {
        return DateFormatter.format(
            date = value,
            pattern = context.getString(R.string.date_pattern_yyyymd)
        ) ?: context.getString(R.string.date_format_yyyymd_default)
    }

    override fun convertItem(context: Context, value: Date): String {
        return DateFormatter.format(
            date = value,
            pattern = context.getString(R.string.date_pattern_yyyymde)
        ) ?: context.getString(R.string.date_format_yyyymmdde_default)
    }
}
