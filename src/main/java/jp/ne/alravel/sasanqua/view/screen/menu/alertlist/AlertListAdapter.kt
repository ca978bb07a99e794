/*
 * Builds the cells of the alert list. View types 0 to 5 become the six alert list cells, 9998
 * becomes an empty-view cell, and every section is typed and sized by an AlertListItemSizer. The
 * numbers here must stay in step with AlertListItemSizer.getViewTypeForModel, which maps each cell
 * model to the same 0 to 5 codes.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.alertlist

import android.content.Context

import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.AlertListParentCellModel
import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.conditions.AlertListConditionsCell
import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.description.AlertListDescriptionCell
import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.filteredemptystate.AlertListFilteredEmptyStateCell
import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.list.AlertListCell
import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.tableheader.AlertListTableHeaderCell
import jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.unregisteredemptystate.AlertListUnRegisteredEmptyStateCell

import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.DiffableModel
import simplex.laguna.ui.views.list.EmptyViewCell
import simplex.laguna.ui.views.list.SectionController

class AlertListAdapter(vm: BindingListViewModel<AlertListParentCellModel>, context: Context) : BindingListAdapter<AlertListParentCellModel, BindingListViewModel<AlertListParentCellModel>>(vm, context) {
    /**
     * A type outside 0 to 5 throws. That includes -1, the code AlertListItemSizer gives to models
     * it does not recognize.
     */
    override fun createCell(viewType: Int, context: Context): BindingListCell<*> = when (viewType) {
        0 -> AlertListDescriptionCell(context)
        1 -> AlertListConditionsCell(context)
        2 -> AlertListTableHeaderCell(context)
        3 -> AlertListCell(context)
        4 -> AlertListUnRegisteredEmptyStateCell(context)
        5 -> AlertListFilteredEmptyStateCell(context)
        else -> throw RuntimeException("invalid view type")
    }

    /**
     * Only 9998 is handled here; every other type is passed to the base class's createCellForType.
     */
    override fun createCellForType(viewType: Int, context: Context): BindingListCell<*> {
        return when (viewType) {
            // view type of the empty-view cell
            9998 -> EmptyViewCell(context)
            else -> super.createCellForType(viewType, context)
        }
    }

    /**
     * The model argument is not consulted: each call builds a new sizer from the adapter's view
     * model and context.
     */
    override fun createController(model: DiffableModel): SectionController = AlertListItemSizer(viewModel, context)
}
