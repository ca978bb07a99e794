/*
 * Tells the list how to lay out each margin holding model: which cell view type it uses and how
 * tall that cell is. Both methods dispatch on the model's concrete class. The view type numbers
 * must match those in MarginHoldingAdapter.createCell.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list

import android.content.Context
import android.view.ViewGroup
import org.jetbrains.anko.dip as dpToPx
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.empty.MarginEmptyCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding.MarginHoldingCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.summary.MarginSummaryCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info.MarginInfoCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginholding.MarginHoldingSegmentCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginholding.MarginHoldingSortFilterCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginholding.MarginHoldingStatementCellModel
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.DiffableModel
import simplex.laguna.ui.views.list.ListSectionBinder

class MarginHoldingListFactory(vm: BindingListViewModel<MarginHoldingDataCellModel>, context: Context) :
    ListSectionBinder(vm, context) {

  /**
   * Models of any other class get -1, while the adapter's createCell builds cells only for 0 to 6.
   */
  override fun getViewTypeForModel(model: DiffableModel): Int {
    return when (model) {
      is MarginSummaryCellModel          -> 0
      is MarginHoldingCellModel          -> 1
      is MarginInfoCellModel             -> 2
      is MarginEmptyCellModel            -> 3
      is MarginHoldingStatementCellModel -> 4
      is MarginHoldingSegmentCellModel   -> 5
      is MarginHoldingSortFilterCellModel -> 6
      else                               -> -1
    }
  }

  /**
   * Fixed heights are given in dp and converted to pixels. The info cell, whose blocks show or
   * hide with the account and its data, takes the height of its content.
   */
  override fun getHeightForModel(model: DiffableModel): Int {
    // dpToPx is Anko's dip, which multiplies by the screen density and truncates to an Int. At
    // density 2.0, 252 dp becomes 504 px and 52 dp becomes 104 px. The summary and holding cards
    // share the same height.
    return when (model) {
      is MarginSummaryCellModel          -> context.dpToPx(252)
      is MarginHoldingCellModel          -> context.dpToPx(252)
      is MarginInfoCellModel             -> ViewGroup.LayoutParams.WRAP_CONTENT
      is MarginEmptyCellModel            -> context.dpToPx(52)
      is MarginHoldingStatementCellModel -> context.dpToPx(50)
      is MarginHoldingSegmentCellModel   -> context.dpToPx(62)
      is MarginHoldingSortFilterCellModel -> context.dpToPx(40)
      else                               -> -1
    }
  }
}
