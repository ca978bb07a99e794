/*
 * Maps each list row model to a view type and a fixed row height for the section binder.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.transferablesecurities.list

import android.content.Context
import org.jetbrains.anko.dip
import simplex.laguna.ui.views.list.DiffableModel
import simplex.laguna.ui.views.list.ListSectionBinder
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

class TransferableSecuritiesItemProvider(
    vm: SectionedBindingListViewModel<TransferableSecuritiesListItem>,
    context: Context
) : ListSectionBinder(vm, context) {

    /**
     * These view type numbers must match the cases in
     * TransferableSecuritiesListAdapter.createCell; any other model gets -1, which createCell
     * rejects by throwing.
     */
    override fun getViewTypeForModel(model: DiffableModel): Int = when (model) {
        is TransferableSecuritiesHeaderItem -> 0
        is TransferableSecuritiesDetailItem -> 1
        is TransferableSecuritiesEmptyItem -> 2
        is TransferableSecuritiesSortFilterItem -> 3
        else -> -1
    }

    /**
     * Heights are density-independent pixels converted with dip; for example, a detail row is
     * 162dp. Unknown models get -1.
     */
    override fun getHeightForModel(model: DiffableModel) = when (model) {
        is TransferableSecuritiesHeaderItem -> context.dip(110)
        is TransferableSecuritiesDetailItem -> context.dip(162)
        is TransferableSecuritiesEmptyItem -> context.dip(64)
        is TransferableSecuritiesSortFilterItem -> context.dip(40)
        else -> -1
    }
}
