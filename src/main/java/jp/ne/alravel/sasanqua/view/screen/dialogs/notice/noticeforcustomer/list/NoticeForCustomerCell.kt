/*
 * Draws one customer notice row by mapping the bound item into the shared notice row layout; a tap
 * reports the cell as selected, which the presenter's selection stream turns into opening the
 * detail.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforcustomer.list

import android.content.Context
import android.view.View
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforapp.list.layoutNoticeRow
import org.jetbrains.anko.AnkoContext as UiContext
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.CellEventDelegate
import simplex.laguna.ui.views.list.DelegateOwner
import simplex.laguna.ui.views.list.notifySelected
import tuple.DateFormatter

/** A customer notice row: date, important mark, unread dot and title. */
class NoticeForCustomerCell(context: Context) :
    BindingListCell<NoticeForCustomerCellItem>(context), DelegateOwner {
    override var delegate: CellEventDelegate? = null

    /**
     * Each field is a mapping of vm, so the row redraws whenever the cell is bound to another
     * item.
     */
    override fun createContentView(uiCtx: UiContext<View>): View = layoutNoticeRow(
        uiCtx, disposable,
        time = vm.map {
            // The announce time is parsed with one date pattern and shown with another; if
            // formatting gives null, the default date text is shown instead.
            val date = DateFormatter.parse(it.data.announceDateTime, context.getString(R.string.date_pattern_yyyymmddhhmmss_hyphen))
            DateFormatter.format(date, context.getString(R.string.date_pattern_yyyymdhmm))
                ?: context.getString(R.string.date_format_yyyymmddhhmm_default)
        },
        title = vm.map { it.data.title?.takeIf { t -> t.isNotBlank() } ?: context.getString(R.string.empty_default) },
        important = vm.map { it.data.isImportant == true },
        unread = vm.map { it.data.isRead != true },
        onClick = { notifySelected() }
    )
}
