/*
 * Builds cells for the multi-selection holdings list: createCell turns a view type number into a
 * cell, and createController hands every model to a MarginSelectionAllSelectItemBinder, whose type
 * numbers 0 to 3 must match the branches here.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list

import android.content.Context

import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.BindingListItemModel
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.SectionController

class MarginHoldingMultiSelectionAdapter(
  vm: BindingListViewModel<BaseMarginHoldingSelectionCellModel>,
  context: Context
) : BindingListAdapter<BaseMarginHoldingSelectionCellModel, BindingListViewModel<BaseMarginHoldingSelectionCellModel>>(vm, context) {

  /**
   * A model the binder cannot map comes back as -1, falls into the else branch and throws.
   */
  override fun createCell(viewType: Int, context: Context): BindingListCell<*> = when (viewType) {
    0 -> MarginSelectionSortCell(context)
    1 -> MarginSelectionStatementCell(context)
    2 -> MarginHoldingMultiSelectionCell(context)
    3 -> MarginSelectionAllSelectCell(context)
    else -> throw RuntimeException("invalid view type")
  }

  override fun createController(model: BindingListItemModel): SectionController =
    MarginSelectionAllSelectItemBinder(viewModel, context)
}
