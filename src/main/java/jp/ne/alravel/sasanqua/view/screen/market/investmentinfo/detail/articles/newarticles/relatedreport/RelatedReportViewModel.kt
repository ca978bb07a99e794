/*
 * Turns a GalroTix into display strings for the related-report cell, using the empty_default
 * resource whenever a value is null or empty.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.articles.newarticles.relatedreport

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.toMonthDayHourMinuteString
import jp.ne.alravel.sasanqua.models.GalroTix

class RelatedReportViewModel(val relatedReport: GalroTix) {
    fun getDateAndAuthor(context: Context): String {
        val date = relatedReport.publishDateTime?.toMonthDayHourMinuteString(context) ?: context.getString(R.string.empty_default)
        // The author is a collection. Null or empty gives the placeholder; otherwise the entries
        // are joined with the common_cdot resource, so two names become the first name, the
        // separator, then the second name.
        val author = relatedReport.author?.let { if (it.isEmpty()) {
            context.getString(R.string.empty_default)
        } else {it.joinToString(context.getString(R.string.common_cdot))}} ?: context.getString(R.string.empty_default)
        return "$date${context.getString(R.string.common_whiteSpace)}$author"
    }

    fun getTitle(context: Context): String {
        return relatedReport.title?.let { if (it.isEmpty()) context.getString(R.string.empty_default) else it } ?: context.getString(R.string.empty_default)
    }
}
