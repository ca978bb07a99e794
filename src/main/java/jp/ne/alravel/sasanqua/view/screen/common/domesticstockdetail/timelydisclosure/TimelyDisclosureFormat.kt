/*
 * Extension functions that turn a disclosure result into display text, using string resources as
 * defaults.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.timelydisclosure

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.TimelyDisclosureResult
import tuple.DateFormatter

fun TimelyDisclosureResult.displayTitle(context: Context): String {
    // A null title and an empty title both show the default label.
    val title = title ?: return context.getString(R.string.label_format_default)
    return if (title.isEmpty()) context.getString(R.string.label_format_default) else title
}

fun TimelyDisclosureResult.displayTime(context: Context): String {
    // Expects time as "yyyy-MM-dd HH:mm:ss"; when formatting yields null, the default date string
    // is shown instead.
    val date = DateFormatter.parse(time, "yyyy-MM-dd HH:mm:ss")
    return DateFormatter.format(date, context.getString(R.string.date_pattern_mdhmm))
        ?: context.getString(R.string.date_format_mmddhhmm_default)
}
