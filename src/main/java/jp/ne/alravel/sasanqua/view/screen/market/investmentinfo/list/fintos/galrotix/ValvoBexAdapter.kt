/*
 * Builds the cells of the GalroTix list from integer view types and gives each section its own
 * controller. createCell maps view types 0 to 3 onto the four GalroTix cell classes and throws for
 * any other type. createCellForType handles only type 9998 itself, returning an empty-view cell
 * with the secondary background color, and passes every other type to the base adapter.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.cell.GalroTixCell
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.cell.GalroTixEmptyCell
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.cell.GalroTixMoreCell
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.cell.GalroTixViewingConditionCell
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.cell.BaseGalroTixCellModel
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.DiffableModel
import simplex.laguna.ui.views.list.EmptyViewCell
import simplex.laguna.ui.views.list.SectionController

class ValvoBexAdapter(
    vm: BindingListViewModel<BaseGalroTixCellModel>,
    context: Context
) : BindingListAdapter<BaseGalroTixCellModel, BindingListViewModel<BaseGalroTixCellModel>>(
    vm,
    context
) {
    /**
     * Any type outside 0 to 3, for example 4, throws a RuntimeException instead of returning a
     * cell.
     */
    override fun createCell(viewType: Int, context: Context): BindingListCell<*> {
        return when (viewType) {
            0 -> GalroTixCell(context)
            1 -> GalroTixViewingConditionCell(
                context
            )
            2 -> GalroTixEmptyCell(context)
            3 -> GalroTixMoreCell(context)
            else -> throw RuntimeException("invalid view type")
        }
    }

    override fun createCellForType(viewType: Int, context: Context) =
        if (viewType == 9998) {
            EmptyViewCell(context).apply {
                mergeStyle {
                    setBackgroundColorAttr(R.attr.lg_color_background_secondary)
                }
            }
        } else {
            super.createCellForType(viewType, context)
        }

    /**
     * Every section gets a new GalroTixListAdapter sharing this adapter's view model and
     * context; the model argument is not used.
     */
    override fun createController(model: DiffableModel): SectionController {
        return GalroTixListAdapter(viewModel, context)
    }
}
