/*
 * Gives the shared list binder a view type and a fixed row height for each Galro Tix cell model.
 * Both methods check the same four model classes in the same order, so a type number and its
 * height always belong to the same cell kind. Any other model gets -1 from both methods.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix

import android.content.Context
import org.jetbrains.anko.dip
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.cell.GalroTixCellModel
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.cell.GalroTixEmptyCellModel
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.cell.GalroTixMoreCellModel
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.cell.GalroTixViewingConditionCellModel
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.cell.BaseGalroTixCellModel
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.DiffableModel
import simplex.laguna.ui.views.list.ListSectionBinder

class GalroTixListAdapter(
    vm: BindingListViewModel<BaseGalroTixCellModel>, context: Context
) : ListSectionBinder(vm, context) {

    // -1 for models this adapter does not handle
    override fun getViewTypeForModel(model: DiffableModel): Int {
        // The numbers 0 to 3 only need to be distinct per cell class; getHeightForModel follows
        // the same class order.
        return when (model) {
            is GalroTixCellModel -> 0
            is GalroTixViewingConditionCellModel -> 1
            is GalroTixEmptyCellModel -> 2
            is GalroTixMoreCellModel -> 3
            else -> -1
        }
    }

    /**
     * Heights are in dp and converted to pixels by dip, so the 88 dp cell row becomes 176 px at
     * density 2.0.
     */
    override fun getHeightForModel(model: DiffableModel): Int {
        return if (model is GalroTixCellModel) {
            context.dip(88)
        } else if (model is GalroTixViewingConditionCellModel) {
            context.dip(40)
        } else if (model is GalroTixEmptyCellModel) {
            context.dip(60)
        } else if (model is GalroTixMoreCellModel) {
            context.dip(48)
        } else -1
    }
}
