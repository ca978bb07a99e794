/*
 * Builds the cells of the investment holding list. Each call to createController returns a new
 * InvestmentHoldingLayoutSpec that reports heights and view types, and createCell turns the view
 * types 0, 1 and 3 into the card, empty and info cells, throwing RuntimeException on any other
 * number. createCellForType also handles 9998 with an EmptyViewCell styled bg-secondary and hands
 * every other type to BindingListAdapter.
 */
package app.investment.view

import android.content.Context
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.InvestmentHoldingDataCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.card.InvestmentHoldingCell
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.empty.InvestmentHoldingEmptyCell
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.info.InvestmentHoldingInfoCell
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.DiffableModel
import simplex.laguna.ui.views.list.EmptyViewCell
import simplex.laguna.ui.views.list.SectionController

class InvestmentHoldingListAdapter(
        vm: BindingListViewModel<InvestmentHoldingDataCellModel>,
        context: Context
) : BindingListAdapter<InvestmentHoldingDataCellModel, BindingListViewModel<InvestmentHoldingDataCellModel>>(vm, context) {

    override fun createController(model: DiffableModel): SectionController {
        // The model argument is not used to choose; every spec shares the adapter's viewModel.
        return InvestmentHoldingLayoutSpec(viewModel, context)
    }

    override fun createCell(viewType: Int, context: Context): BindingListCell<*> {
        return when (viewType) {
            // These numbers must match getViewTypeForModel in InvestmentHoldingLayoutSpec; a type
            // missing here ends in the RuntimeException below.
            0 -> InvestmentHoldingCell(context)
            1 -> InvestmentHoldingEmptyCell(context)
            3 -> InvestmentHoldingInfoCell(context)
            else -> throw RuntimeException("invalid view type")
        }
    }

    override fun createCellForType(viewType: Int, context: Context): BindingListCell<*> {
        return when (viewType) {
            // view type of the empty-list placeholder cell
            9998 -> EmptyViewCell(context).also { it.applyStyle("bg-secondary") }
            else -> super.createCellForType(viewType, context)
        }
    }

}
