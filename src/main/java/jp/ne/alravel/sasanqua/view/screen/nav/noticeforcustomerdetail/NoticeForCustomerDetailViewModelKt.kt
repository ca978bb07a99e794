/*
 * Turns the notice result held by the view model into display streams: title, time, HTML body, and
 * the related external pages with their visibility flag. Each stream re-emits whenever its source
 * subject emits, so the screen only needs to push a new result into resultSubject. Missing values
 * fall back to string resources rather than erroring.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.noticeforcustomerdetail

import android.content.Context
import android.text.Spanned
import androidx.core.text.HtmlCompat
import tuple.DateFormatter
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.RelatedExternalPageResult
import jp.ne.alravel.sasanqua.utils.HtmlTagHandler
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.unwrapString

fun NoticeForCustomerDetailViewModel.noticeTitle(): Observable<String> {
    return resultSubject.mapOptional { it?.title }.unwrapString()
}

// Reformats the notice timestamp for display, falling back to a placeholder
fun NoticeForCustomerDetailViewModel._noticeTime(context: Context): Observable<String> {
    return urlSubject.mapOptional {
        // The string read here comes from urlSubject, not from the result; it is parsed with the
        // hyphenated year-to-seconds pattern.
        val date = DateFormatter.parse(it, context.getString(R.string.date_pattern_yyyymmddhhmmss_hyphen))
        // A null from format falls back to the placeholder inside the map; mapStringOrDefault is
        // given the same placeholder.
        DateFormatter.format(date, context.getString(R.string.date_pattern_yyyymdhmm))
            ?: context.getString(R.string.date_format_yyyymmddhhmm_default)
    }
            .mapStringOrDefault(context.getString(R.string.date_format_yyyymmddhhmm_default))
}

fun NoticeForCustomerDetailViewModel._noticeBody(context: Context): Observable<Spanned> {
    return resultSubject.map {
        // A null result or null body gives the common_empty string, which HtmlCompat then parses
        // with compact line spacing and HtmlTagHandler for extra tags.
        val text = it.value?.body ?: context.getString(R.string.common_empty)
        HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT, null, HtmlTagHandler())
    }
}

fun NoticeForCustomerDetailViewModel.relatedExternalPages(): Observable<List<RelatedExternalPageResult>> {
    return resultSubject.map {
        it.value?.externalPages ?: listOf()
    }
}

fun NoticeForCustomerDetailViewModel.showRelatedExternalPages(): Observable<Boolean> {
    return resultSubject.map {
        // Comparing with true turns a null result or null page list into false.
        it.value?.externalPages?.isNotEmpty() == true
    }
}

fun RelatedExternalPageResult.relatedPageTitle(context: Context): String? {
    // A null, empty or whitespace-only title is shown as the generic website label.
    return if (title.isNullOrBlank()) context.getString(R.string.notice_detail_website)
    else title
}
