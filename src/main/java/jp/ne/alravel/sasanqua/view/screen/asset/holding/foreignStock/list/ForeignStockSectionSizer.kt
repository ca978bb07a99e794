/*
 * Gives the list each row's view type and an estimated pixel height before cells are laid out.
 * Heights are dip values converted through the context. Info rows add up their visible parts, and
 * holding rows grow with the number of name lines.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list

import android.content.Context

import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.card.empty.ForeignStockEmptyCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.card.holding.ForeignStockHoldingCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.card.holding.nameWidth
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.info.ForeignStockInfoCellModel

import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.views.list.BindingListItemModel
import simplex.laguna.ui.views.list.BindingListSectionController
import simplex.laguna.ui.views.list.BindingListViewModel

import org.jetbrains.anko.dip

class ForeignStockSectionSizer(vm: BindingListViewModel<ForeignStockDataCellModel>, context: Context) : BindingListSectionController(vm, context) {

    /**
     * Sums the visible parts: sell message 80, price layout from heightOf, picker 42. For example,
     * with all three shown and heightOf at 54, the total is 176.
     */
    private fun infoHeight(viewModel: ForeignStockInfoCellModel): Int {
        return (if (viewModel.showSellOrderMessage.requireValue) 80 else 0) +
                (if (viewModel.showPriceLayout.requireValue) viewModel.heightOf() else 0) +
                (if (viewModel.showPicker.requireValue) 42 else 0)
    }

    /**
     * These types must match createCell in the adapter. Type 3 has no cell there.
     */
    override fun getViewTypeForModel(model: BindingListItemModel): Int {
        return when (model) {
            is ForeignStockEmptyCellModel -> 2
            is ForeignStockInfoCellModel -> 0
            is ForeignStockHoldingCellModel -> 1
            else -> 3
        }
    }

    override fun getHeightForModel(model: BindingListItemModel): Int {
        return when (model) {
            is ForeignStockHoldingCellModel -> {
                // estimate height
                val lineCount = model.nameWidth(model.data.name)
                // Uses a base of 179 plus 24 per name line, so two lines give 227 dip before
                // conversion.
                context.dip(179 + 24 * lineCount)
            }
            is ForeignStockInfoCellModel -> context.dip(infoHeight(model))
            is ForeignStockEmptyCellModel -> context.dip(60)
            else -> 0
        }
    }
}
