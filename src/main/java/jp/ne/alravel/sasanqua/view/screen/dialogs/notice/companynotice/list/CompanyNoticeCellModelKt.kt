/*
 * Maps a stream of notice cell models to the values a cell binds: two visibility flags, a
 * formatted date and a title, each with a fallback.
 */
@file:JvmName("CompanyNoticeCellModelKt")

package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.companynotice.list

import android.content.Context
import jp.ne.alravel.sasanqua.R
import tuple.DateFormatter
import io.reactivex.Observable

fun Observable<CompanyNoticeContentCellModel>.isImportantMarkVisible(): Observable<Boolean> = map {
    // A null flag maps to false, so the mark stays hidden.
    it.data.isImportant ?: return@map false
}

fun Observable<CompanyNoticeContentCellModel>.isPdfIcon(): Observable<Boolean> = map {
    it.data.isPdf ?: return@map false
}

fun Observable<CompanyNoticeContentCellModel>.noticeTime(context: Context): Observable<String> = map {
    // Parses the announce date with one pattern and reformats it with another; a null result falls
    // back to a default date string.
    DateFormatter.format(
        DateFormatter.parse(
            it.data.announceDate,
            context.getString(R.string.date_pattern_yyyymmdd_hyphen)
        ),
        context.getString(R.string.date_pattern_yyyymd)
    ) ?: context.getString(R.string.date_format_yyyymd_default)
}

fun Observable<CompanyNoticeContentCellModel>.noticeTitle(context: Context): Observable<String> = map {
    val itemTitle = it.data.title

    // Null, empty or whitespace-only titles show the placeholder string.
    if (itemTitle == null || itemTitle.isBlank()) {
        context.getString(R.string.empty_default)
    } else {
        it.data.title
    }
}
