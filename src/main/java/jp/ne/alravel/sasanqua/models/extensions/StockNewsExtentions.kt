/*
 * Formats a news item's dateTime with a pattern string resource and falls back to the common empty
 * string resource when formatting returns null.
 */
package jp.ne.alravel.sasanqua.models.extensions

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.StockNews
import tuple.DateFormatter

fun StockNews.releaseTime(context: Context): String =
	DateFormatter.formatDate(dateTime, context.getString(R.string.date_pattern_mdhmm)) ?: context.getString(R.string.common_empty)
