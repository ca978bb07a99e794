/*
 * Builds the cells for the important-event list. Each section gets a fresh
 * ImportantEventListDelegate over the shared view model, and the adapter turns each view type
 * number that the delegate reports into one cell class.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.importantevent.list

import android.content.Context
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.DiffableModel
import simplex.laguna.ui.views.list.SectionController
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

class ImportantEventListAdapter(
    vm: SectionedBindingListViewModel<ImportantEventListItem>,
    context: Context
) : BindingListAdapter<ImportantEventListItem, SectionedBindingListViewModel<ImportantEventListItem>>(vm, context) {

    /**
     * The model argument is ignored, so every section gets the same kind of delegate.
     */
    override fun createController(model: DiffableModel): SectionController =
        ImportantEventListDelegate(viewModel, context)

    // View types match ImportantEventListDelegate.getViewTypeForModel
    override fun createCell(viewType: Int, context: Context): BindingListCell<*> = when (viewType) {
        // Types 0 to 2 mirror the delegate's numbering. Any other value throws a RuntimeException,
        // including the -1 the delegate returns for unknown models.
        0 -> ImportantEventMonthlyHeaderCell(context)
        1 -> ImportantEventDailyHeaderCell(context)
        2 -> ImportantEventDailyContentCell(context)
        else -> throw RuntimeException("invalid view type")
    }
}
