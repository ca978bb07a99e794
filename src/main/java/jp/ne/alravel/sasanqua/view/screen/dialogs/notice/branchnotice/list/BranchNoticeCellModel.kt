/*
 * Wraps one BranchNoticeContentResult for the notice list. It gives the model a DiffableModel
 * identity and equality, and its Observable extensions map a model stream to the PDF flag, date
 * and title that BranchNoticeCell binds.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.branchnotice.list

import android.content.Context
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.BranchNoticeContentResult
import simplex.laguna.ui.views.list.DiffableModel
import tuple.DateFormatter

class BranchNoticeCellModel(val data: BranchNoticeContentResult) : DiffableModel {
    /**
     * Joins announceDate, url and title with underscores, with a placeholder for each null field.
     * For example, a null date, url "u" and title "t" give
     * "BranchNoticeCellModel.announceDate.default_u_t".
     */
    override val diffIdentifier: Any
        get() = "${data.announceDate ?: "BranchNoticeCellModel.announceDate.default"}_${data.url
            ?: "BranchNoticeCellModel.url.default"}_${data.title
            ?: "BranchNoticeCellModel.title.default"}"

    /**
     * Also compares isPdf, which the identifier leaves out, so a change to isPdf alone keeps the
     * identifier but makes the models unequal.
     */
    override fun isEqualsToObject(other: Any): Boolean =
        when {
            this === other -> {
                true
            }
            other !is BranchNoticeCellModel -> {
                false
            }
            data.announceDate != other.data.announceDate -> {
                false
            }
            data.url != other.data.url -> {
                false
            }
            data.title != other.data.title -> {
                false
            }
            data.isPdf != other.data.isPdf -> {
                false
            }
            else -> {
                true
            }
        }
}

fun Observable<BranchNoticeCellModel>.isPdfIcon(): Observable<Boolean> =
    map { (it.data.isPdf ?: false) }

fun Observable<BranchNoticeCellModel>.noticeTime(context: Context): Observable<String> =
    map { noticeContent ->
        val date = DateFormatter.toDate(
            noticeContent.data.announceDate,
            context.getString(R.string.date_pattern_yyyymmdd_hyphen)
        )
        // Parses announceDate with the hyphenated pattern and reformats it with
        // date_pattern_yyyymd; if format returns null, date_format_yyyymd_default is shown.
        DateFormatter.format(date, context.getString(R.string.date_pattern_yyyymd))
            ?: context.getString(R.string.date_format_yyyymd_default)
    }

fun Observable<BranchNoticeCellModel>.noticeTitle(context: Context): Observable<String> =
    map { noticeContent ->
        when {
            // Titles that are null, empty or whitespace only show empty_default.
            noticeContent.data.title.isNullOrBlank() -> {
                context.getString(R.string.empty_default)
            }
            else -> {
                noticeContent.data.title
            }
        }
    }
