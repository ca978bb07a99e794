/*
 * Adapter that creates the cell for each view type and supplies a
 * TransferableSecuritiesItemProvider as the section controller, so view types and row heights come
 * from that provider.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities.list

import android.content.Context
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.DiffableModel
import simplex.laguna.ui.views.list.SectionController
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

class TransferableSecuritiesListAdapter(vm: SectionedBindingListViewModel<TransferableSecuritiesListItem>,
                                        context: Context): BindingListAdapter<TransferableSecuritiesListItem, SectionedBindingListViewModel<TransferableSecuritiesListItem>>(vm, context)  {

    /**
     * Type 1 builds a TransferableSecuritiesContentCell for detail items; any unknown type,
     * including the provider's -1, throws.
     */
    override fun createCell(viewType: Int, context: Context): BindingListCell<*>  = when (viewType) {
        0 -> TransferableSecuritiesHeaderCell(context)
        1 -> TransferableSecuritiesContentCell(context)
        2 -> TransferableSecuritiesEmptyCell(context)
        3 -> TransferableSecuritiesSortFilterCell(context)
        else -> throw RuntimeException("invalid view type")
    }

    /**
     * A new provider is created on every call, whatever the model.
     */
    override fun createController(model: DiffableModel): SectionController {
        return TransferableSecuritiesItemProvider(viewModel, context)
    }
}
