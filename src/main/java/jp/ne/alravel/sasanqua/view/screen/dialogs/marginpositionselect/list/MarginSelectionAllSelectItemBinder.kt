/*
 * Maps each row model of the multi-selection list to a view type number and a row height, which
 * the adapter uses to pick and size cells. The numbers 0 to 3 must stay in step with
 * MarginHoldingMultiSelectionAdapter.createCell.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.list

import android.content.Context

import org.jetbrains.anko.DimensionUtils

import simplex.laguna.ui.views.list.BindingListItemModel
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.ListSectionBinder

class MarginSelectionAllSelectItemBinder(vm: BindingListViewModel<BaseMarginHoldingSelectionCellModel>, context: Context) :
  ListSectionBinder(vm, context) {

  override fun getViewTypeForModel(model: BindingListItemModel): Int = when (model) {
    is MarginSelectionSortCellModel -> 0
    is MarginSelectionStatementCellModel -> 1
    is MarginPositionCellModel -> 2
    is MarginSelectionAllSelectCellModel -> 3
    else -> -1
  }

  /**
   * Heights are fixed dp values passed through dpToPx, and an unknown model gets -1.
   */
  override fun getHeightForModel(model: BindingListItemModel): Int = when (model) {
    is MarginSelectionSortCellModel -> DimensionUtils.dpToPx(context, 111)
    is MarginSelectionStatementCellModel -> DimensionUtils.dpToPx(context, 40)
    is MarginPositionCellModel -> DimensionUtils.dpToPx(context, 252)
    is MarginSelectionAllSelectCellModel -> DimensionUtils.dpToPx(context, 40)
    else -> -1
  }
}
