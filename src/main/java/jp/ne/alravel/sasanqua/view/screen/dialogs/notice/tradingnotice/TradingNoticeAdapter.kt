/*
 * Builds the row cells for the trading notice list. View types 0, 1 and 2 become the content,
 * check and empty cells, using the same numbers TradingNoticeLayoutProvider gives each model type.
 * Every cell made through createCellForType, including the list's empty view, gets one shared
 * secondary-background style. Each section is laid out by a new TradingNoticeLayoutProvider bound
 * to this adapter's view model.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.tradingnotice

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.tradingnotice.list.TradingNoticeCell
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.tradingnotice.list.TradingNoticeCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.tradingnotice.list.TradingNoticeCheckCell
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.tradingnotice.list.TradingNoticeEmptyCell
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.DiffableModel
import simplex.laguna.ui.views.list.EmptyViewCell
import simplex.laguna.ui.views.list.SectionController

class TradingNoticeAdapter(vm: BindingListViewModel<TradingNoticeCellModel>, context: Context) :
    BindingListAdapter<TradingNoticeCellModel, BindingListViewModel<TradingNoticeCellModel>>(vm, context) {
    /**
     * The numbers here must stay in step with TradingNoticeLayoutProvider.getViewTypeForModel. Any
     * other value, including the -1 it returns for unknown models, reaches the else branch and
     * throws.
     */
    override fun createCell(viewType: Int, context: Context): BindingListCell<*> {
        return when (viewType) {
            0 -> TradingNoticeCell(context)
            1 -> TradingNoticeCheckCell(context)
            2 -> TradingNoticeEmptyCell(context)
            else -> throw RuntimeException("invalid view type")
        }
    }

    /**
     * One style object is assigned to every cell, so all rows and the empty view share the same
     * background attribute.
     */
    private var cellStyle = styleOf {
        backgroundColorAttr = R.attr.lg_color_background_secondary
    }

    /**
     * Only the empty view type is built here directly. Every other type goes to the base class,
     * and both branches apply cellStyle before returning.
     */
    override fun createCellForType(viewType: Int, context: Context): BindingListCell<*> {
        val cell = when (viewType) {
            // view type of the list's empty view
            9998 ->
                EmptyViewCell(context).apply {
                    style = cellStyle
                }
            else ->
                super.createCellForType(viewType, context)
                    .apply {
                        style = cellStyle
                    }
        }
        return cell
    }

    /**
     * The model argument is ignored. Every section gets a fresh provider over the same view model.
     */
    override fun createController(model: DiffableModel): SectionController {
        return TradingNoticeLayoutProvider(viewModel, context)
    }

}
