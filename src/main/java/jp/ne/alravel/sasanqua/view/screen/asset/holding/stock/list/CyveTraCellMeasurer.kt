/*
 * Gives the list controller a view type and a fixed height for each row model. The three known
 * model classes map to view types 0, 1 and 2, which CyveTraAdapter turns into cells. Any other
 * model gets -1 for both values.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list

import android.content.Context
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.conditions.CyveTraConditionsCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.CyveTraCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.empty.CyveTraEmptyCellModel
import org.jetbrains.anko.dip
import simplex.laguna.ui.views.list.BindingListSectionController
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.DiffableModel

open class CyveTraCellMeasurer(
    vm: BindingListViewModel<CyveTraParentCellModel>,
    context: Context
) : BindingListSectionController(vm, context) {

    /**
     * Must agree with CyveTraAdapter.createCell, which has no cell for -1.
     */
    override fun getViewTypeForModel(model: DiffableModel): Int = when (model) {
        is CyveTraCellModel -> 2
        is CyveTraConditionsCellModel -> 0
        is CyveTraEmptyCellModel -> 1
        else -> -1
    }

    /**
     * Heights are given in dp and converted to pixels; for example, on a screen with density 2.0 a
     * closed data cell gets dip(136) = 272 px, and opening its detail raises it to 536 px.
     */
    override fun getHeightForModel(model: DiffableModel): Int {
        return when (model) {
            is CyveTraCellModel -> if (model.detailOpened) {
                context.dip(268)
            } else {
                context.dip(136)
            }
            is CyveTraConditionsCellModel -> context.dip(40)
            is CyveTraEmptyCellModel -> context.dip(52)
            else -> -1
        }
    }
}
