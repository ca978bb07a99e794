/*
 * Builds cells for the single-selection holdings list, pairing createCell with
 * MarginSelectionItemBinder, which assigns the view type numbers 0 to 2 that this switch expects.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list

import android.content.Context

import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.BindingListItemModel
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.SectionController

class MarginHoldingSelectionAdapter(
  vm: BindingListViewModel<BaseMarginHoldingSelectionCellModel>,
  context: Context
) : BindingListAdapter<BaseMarginHoldingSelectionCellModel, BindingListViewModel<BaseMarginHoldingSelectionCellModel>>(vm, context) {

  override fun createCell(viewType: Int, context: Context): BindingListCell<*> = when (viewType) {
    0 -> MarginSelectionSortCell(context)
    1 -> MarginSelectionStatementCell(context)
    // Type 2 uses the single-selection cell and there is no type 3, so an all-select model gets -1
    // from the binder and throws here.
    2 -> MarginHoldingSelectionCell(context)
    else -> throw RuntimeException("invalid view type")
  }

  override fun createController(model: BindingListItemModel): SectionController =
    MarginSelectionItemBinder(viewModel, context)
}
