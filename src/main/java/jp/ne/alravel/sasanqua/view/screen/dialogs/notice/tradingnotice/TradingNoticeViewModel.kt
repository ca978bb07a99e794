/*
 * Holds the sectioned list of cell models that the fragment UI passes to TradingNoticeAdapter.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.tradingnotice

import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.tradingnotice.list.TradingNoticeCellModel
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

class TradingNoticeViewModel {
    val items = SectionedBindingListViewModel<TradingNoticeCellModel>()
}
