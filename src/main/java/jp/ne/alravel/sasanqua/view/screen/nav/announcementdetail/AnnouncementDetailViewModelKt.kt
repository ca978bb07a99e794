/*
 * Turns the view model's subjects into display-ready streams and strings, using string resources
 * for the date pattern and for fallback text.
 */
@file:JvmName("AnnouncementDetailViewModelKt")

package jp.ne.alravel.sasanqua.view.screen.nav.announcementdetail

import android.content.Context
import android.text.Spanned
import androidx.core.text.HtmlCompat
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.ExternalLink
import jp.ne.alravel.sasanqua.utils.HtmlTagHandler
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.toStringObservable
import tuple.DateFormatter

fun AnnouncementDetailViewModel.noticeTime(context: Context): Observable<String> {
    // A bound date is formatted with the pattern resource. When no date is present, the
    // default-format resource string is emitted instead.
    return announceDateTime.mapOptional {
        DateFormatter.format(
            it,
            context.getString(R.string.date_pattern_yyyymdhmm)
        )
    }.mapStringOrDefault(context.getString(R.string.date_format_yyyymmddhhmm_default))
}

fun AnnouncementDetailViewModel.observeTitle() = title.toStringObservable()

fun AnnouncementDetailViewModel.noticeBody(context: Context): Observable<Spanned> {
    // A missing body becomes the common empty string. Newlines are turned into <br /> before HTML
    // parsing so that line breaks survive; for example, "a\nb" becomes "a<br />b".
    return body.map {
        HtmlCompat.fromHtml(
            (it.value ?: context.getString(R.string.common_empty)).replace("\n", "<br />"),
            HtmlCompat.FROM_HTML_MODE_COMPACT,
            null,
            HtmlTagHandler()
        )
    }
}

fun ExternalLink.getTitleOrDefault(context: Context): String {
    // A null or blank title, such as "  ", falls back to the website label. Otherwise, the title
    // itself is returned.
    return if (this.title.isNullOrBlank()) {
        context.getString(R.string.notice_detail_website)
    } else {
        this.title!!
    }
}
