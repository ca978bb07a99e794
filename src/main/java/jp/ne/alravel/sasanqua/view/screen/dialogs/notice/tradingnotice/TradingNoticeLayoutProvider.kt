/*
 * Tells the section controller the view type and fixed row height for each cell model. The view
 * type numbers 0, 1 and 2 must match the cases in TradingNoticeAdapter.createCell, which builds
 * the cell for each type.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.tradingnotice

import android.content.Context
import org.jetbrains.anko.dip as dp
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.tradingnotice.list.TradingNoticeCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.tradingnotice.list.TradingNoticeCheckCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.tradingnotice.list.TradingNoticeContentCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.tradingnotice.list.TradingNoticeEmptyCellModel
import simplex.laguna.ui.views.list.BindingListSectionController
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.DiffableModel

class TradingNoticeLayoutProvider(
    viewModel: BindingListViewModel<TradingNoticeCellModel>,
    context: Context
) : BindingListSectionController(viewModel, context) {

    /**
     * Unknown models get -1. TradingNoticeAdapter.createCell has no case for -1 and throws in its
     * else branch.
     */
    override fun getViewTypeForModel(model: DiffableModel): Int {
        return when (model) {
            is TradingNoticeContentCellModel -> 0
            is TradingNoticeCheckCellModel -> 1
            is TradingNoticeEmptyCellModel -> 2
            else -> -1
        }
    }

    /**
     * Heights are converted from dp to pixels with the context's density. For example, 96 dp at
     * density 2.0 gives 192 px. Unknown models get -1.
     */
    override fun getHeightForModel(model: DiffableModel): Int {
        return when (model) {
            is TradingNoticeContentCellModel -> context.dp(96)
            is TradingNoticeCheckCellModel -> context.dp(96)
            is TradingNoticeEmptyCellModel -> context.dp(68)
            else -> -1
        }
    }
}
