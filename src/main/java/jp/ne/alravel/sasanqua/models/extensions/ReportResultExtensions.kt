/*
 * Formats report fields for display: the timestamp, whether a thumbnail exists, and HTML ready for
 * a WebView.
 */
package jp.ne.alravel.sasanqua.models.extensions

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.ReportResult
import tuple.DateFormatter

/**
 * Parses with the fixed server pattern, then reformats with the R.string.date_pattern_mdhmm
 * pattern.
 */
fun ReportResult.dateTimeText(context: Context?) = DateFormatter.format(
    DateFormatter.parse(this.dateTime, "yyyy-MM-dd HH:mm:ss"),
    context?.getString(R.string.date_pattern_mdhmm) ?: ""
)

fun ReportResult.thumbnailUrlExist(): Boolean {
    return !thumbnailUrl.isNullOrBlank()
}

// WebView 表示用に、本文の先頭へ DOCTYPE と viewport 指定を付ける。
fun ReportResult.contentHtmlForNative(): String? {
    // Returns null when there is no body.
    return contentHtml?.let{
        html ->
        "<!DOCTYPE html><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\" />\n" + html
    }
}
