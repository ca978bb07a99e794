/*
 * Gives the binding list, for each cell model, a row height converted from dp to pixels and a view
 * type number. InvestmentHoldingListAdapter creates this controller and maps the same numbers 0, 1
 * and 3 to cell classes, so both when blocks must change together. Models of any other type get -1
 * for both height and view type.
 */
package app.investment.view

import android.content.Context
import org.jetbrains.anko.dip as dp
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.InvestmentHoldingDataCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.card.InvestmentHoldingCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.card.countNameLines
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.empty.InvestmentHoldingEmptyCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.info.InvestmentHoldingInfoCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.investment.list.info.displayFlags
import simplex.laguna.ui.views.list.BindingListSectionController
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.DiffableModel

class InvestmentHoldingLayoutSpec(
        vm: BindingListViewModel<InvestmentHoldingDataCellModel>,
        context: Context
) : BindingListSectionController(vm, context) {

    override fun getHeightForModel(model: DiffableModel): Int {
        return when (model) {
            is InvestmentHoldingCellModel -> {
                // base card height plus 24 per line of the name
                val nameLines = model.countNameLines(model.data.name)
                // A two-line name gives 230 + 2 * 24 = 278 dp, which Anko's dip turns into pixels
                // for the current screen density.
                context.dp(230 + (nameLines * 24))
            }
            is InvestmentHoldingEmptyCellModel -> context.dp(60)
            is InvestmentHoldingInfoCellModel -> context.dp(model.computeDisplayFlags())
            else -> -1
        }
    }

    override fun getViewTypeForModel(model: DiffableModel): Int {
        return when (model) {
            is InvestmentHoldingCellModel -> 0
            is InvestmentHoldingEmptyCellModel -> 1
            is InvestmentHoldingInfoCellModel -> 3
            else -> -1
        }
    }

}

private fun InvestmentHoldingInfoCellModel.computeDisplayFlags(): Int = displayFlags
