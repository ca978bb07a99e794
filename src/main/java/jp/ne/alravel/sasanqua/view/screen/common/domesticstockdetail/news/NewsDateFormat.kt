/*
 * Reformats a news item's yyyy-MM-dd HH:mm:ss dateTime into the display pattern from resources, or
 * returns an empty string when formatting yields null.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.news

import android.content.Context
import tuple.DateFormatter
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.NewsResult

fun NewsResult.formatNewsDateTime(context: Context): String {
    val date = DateFormatter.parse(dateTime, "yyyy-MM-dd HH:mm:ss")
    val pattern = context.getString(R.string.date_pattern_mdhmm)
    return DateFormatter.format(date, pattern) ?: ""
}
