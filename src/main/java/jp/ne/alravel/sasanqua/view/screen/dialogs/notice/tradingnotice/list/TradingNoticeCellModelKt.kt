/*
 * Maps each emitted TradingNoticeContentCellModel to one display value for the row, so a bound
 * view updates whenever the model stream emits.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.tradingnotice.list

import android.content.Context
import tuple.DateFormatter
import jp.ne.alravel.sasanqua.R
import io.reactivex.Observable

fun Observable<TradingNoticeContentCellModel>.isImportantMarkVisible(): Observable<Boolean> {
    // A null flag counts as false, and isPdfIcon below does the same.
    return map { it.data.isImportant ?: false }
}

fun Observable<TradingNoticeContentCellModel>.isPdfIcon(): Observable<Boolean> {
    return map { it.data.isPdf ?: false }
}

fun Observable<TradingNoticeContentCellModel>.noticeTime(context: Context): Observable<String> {
    return map { vm ->
        val date = DateFormatter.parse(
            date = vm.data.announceDate,
            pattern = context.getString(R.string.date_pattern_yyyymmdd_hyphen)
        )

        // Reformats announceDate from the hyphenated pattern; if format returns null, the default
        // date string is shown instead.
        DateFormatter.format(
            date = date,
            pattern = context.getString(R.string.date_pattern_yyyymd)
        ) ?: context.getString(R.string.date_format_yyyymd_default)
    }
}

fun Observable<TradingNoticeContentCellModel>.noticeTitle(context: Context): Observable<String> {
    return map { vm ->
        val title = vm.data.title
        when {
            // Null and blank titles, such as "  ", both show the empty placeholder.
            title == null -> context.getString(R.string.empty_default)
            title.isBlank() -> context.getString(R.string.empty_default)
            else -> vm.data.title
        }
    }
}
