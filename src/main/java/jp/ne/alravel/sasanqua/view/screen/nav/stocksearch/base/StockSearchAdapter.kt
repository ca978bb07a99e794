/*
 * Builds the cells for the stock search list. View type 9998 gets an empty-state cell, and other
 * types go to the base adapter. Each model's section controller is a new cell from the subclass.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base

import android.content.Context
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.BaseStockSearchEmptyCell
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.StockSearchItem
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.DiffableModel
import simplex.laguna.ui.views.list.SectionController
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

/**
 * 株式検索画面のAdapter
 */
abstract class StockSearchAdapter<CM: StockSearchItem, SC: BaseStockSearchCell<CM>>(
    vm: SectionedBindingListViewModel<CM>,
    context: Context
): BindingListAdapter<CM, SectionedBindingListViewModel<CM>>(vm, context) {

    override fun createCellForType(viewType: Int, ctx: Context): BindingListCell<*> {
        return when (viewType) {
            // 空表示用のセル
            9998 -> {
                val cell = BaseStockSearchEmptyCell(ctx)
                // The bg-secondary style is applied before the cell is returned.
                cell.applyStyle("bg-secondary")
                cell
            }
            else -> {
                super.createCellForType(viewType, ctx)
            }
        }
    }

    /**
     * The model is not read, so every model gets a new cell of the same type.
     */
    override fun createController(model: DiffableModel): SectionController = createCell()

    /**
     * The result is a BaseStockSearchCell, so each row is 64dp high.
     */
    abstract fun createCell(): SC
}
