/*
 * Extension functions that turn the view model's raw subjects into text ready to show. The body
 * becomes Spanned, the date becomes a formatted string, and the title and link label get
 * fallbacks. Each one uses a string resource when its value is missing.
 */
@file:JvmName("NoticeDetailViewModelKt")

package jp.ne.alravel.sasanqua.view.screen.nav.noticedetail

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import androidx.core.text.HtmlCompat
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.ExternalPage
import jp.ne.alravel.sasanqua.utils.HtmlTagHandler
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.orDefaultString
import tuple.DateFormatter
import io.reactivex.Observable

/**
 * 個別のお知らせ説明文をマッピングする
 */
fun NoticeDetailViewModel.noticeBody(context: Context): Observable<Spanned> {
  return noticeBodySubject.map { optional ->
    val noticeDetailBody = optional.value
    when {
      noticeDetailBody == null -> {
        SpannableString(context.getString(R.string.common_empty))
      }
      // The body is parsed as HTML only when it contains the literal text "<html>". A body like
      // "<b>x</b>" without that tag is shown as plain text, tags and all.
      noticeDetailBody.trim().contains("<html>") -> {
        val tagHandler = HtmlTagHandler()
        HtmlCompat.fromHtml(noticeDetailBody, HtmlCompat.FROM_HTML_MODE_COMPACT, null, tagHandler)
      }
      else -> {
        SpannableString(noticeDetailBody)
      }
    }
  }
}

/**
 * 個別のお知らせの公開日時をマッピングする
 */
fun NoticeDetailViewModel.noticeTime(context: Context): Observable<String> {
  return noticeTimeSubject.mapOptional {
    // If formatting returns null, the default date string is shown; mapStringOrDefault covers the
    // case where the optional itself is empty.
    DateFormatter.format(it, context.getString(R.string.date_pattern_yyyymdhmm))
        ?: context.getString(R.string.date_format_yyyymmddhhmm_default)
  }.mapStringOrDefault(context.getString(R.string.date_format_yyyymmddhhmm_default))
}

/**
 * 個別のお知らせのお知らせタイトルをマッピングする
 */
fun NoticeDetailViewModel.noticeTitle(): Observable<String> {
  return noticeTitleSubject.orDefaultString()
}

/**
 * 外部リンクのタイトルを取得する
 */
fun ExternalPage.pageTitleOrDefault(context: Context): String {
  // A null title or a blank one such as "  " both fall back to the website label.
  return this.title?.ifBlank { context.getString(R.string.notice_detail_website) }
      ?: context.getString(R.string.notice_detail_website)
}
