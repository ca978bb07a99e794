/*
 * Builds the cells for a sectioned home list that mixes settlement rows and important-event rows.
 * The view type number picks which cell class is created, and each item gets its own section
 * controller over the shared view model and context.
 */
package jp.ne.alravel.sasanqua.view.screen.home.settlementandevent.list

import android.content.Context
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.BindingListItemModel
import simplex.laguna.ui.views.list.SectionController
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

internal class HomeSettlementAndEventAdapter(
    vm: SectionedBindingListViewModel<HomeSettlementAndEventCellModel>,
    context: Context
) : BindingListAdapter<HomeSettlementAndEventCellModel, SectionedBindingListViewModel<HomeSettlementAndEventCellModel>>(vm, context) {

    /**
     * The numbers match those returned by getViewTypeForModel in HomeSettlementAndEventCellSpec.
     * Any other value, including the -1 it returns for an unknown model, throws a
     * RuntimeException.
     */
    override fun createCell(viewType: Int, context: Context): BindingListCell<*> {
        return when (viewType) {
            0 -> HomeSettlementCell(context)
            1 -> HomeImportantEventCell(context)
            else -> throw RuntimeException("invalid view type")
        }
    }

    /**
     * Every call creates a new controller and ignores the model, so all rows share the same
     * view-type and height rules.
     */
    override fun createController(model: BindingListItemModel): SectionController =
        HomeSettlementAndEventCellSpec(viewModel, context)
}
