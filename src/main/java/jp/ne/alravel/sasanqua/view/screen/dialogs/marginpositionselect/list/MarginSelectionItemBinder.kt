/*
 * Gives the single-selection list its view type numbers and row heights, matching
 * MarginHoldingSelectionAdapter.createCell for types 0 to 2.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list

import android.content.Context

import org.jetbrains.anko.DimensionUtils

import simplex.laguna.ui.views.list.BindingListItemModel
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.ListSectionBinder

class MarginSelectionItemBinder(vm: BindingListViewModel<BaseMarginHoldingSelectionCellModel>, context: Context) :
  ListSectionBinder(vm, context) {

  /**
   * MarginSelectionAllSelectCellModel is not listed, so in this list it maps to -1 like any other
   * unknown model.
   */
  override fun getViewTypeForModel(model: BindingListItemModel): Int = when (model) {
    is MarginSelectionSortCellModel -> 0
    is MarginSelectionStatementCellModel -> 1
    is MarginPositionCellModel -> 2
    else -> -1
  }

  /**
   * Uses the same dp heights as the multi-selection binder, without the all-select row.
   */
  override fun getHeightForModel(model: BindingListItemModel): Int = when (model) {
    is MarginSelectionSortCellModel -> DimensionUtils.dpToPx(context, 111)
    is MarginSelectionStatementCellModel -> DimensionUtils.dpToPx(context, 40)
    is MarginPositionCellModel -> DimensionUtils.dpToPx(context, 252)
    else -> -1
  }
}
