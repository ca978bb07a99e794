/*
 * Supplies the cells of the margin holding list on top of BindingListAdapter.
 * MarginHoldingListFactory, returned from createController, maps each model to a view type number.
 * createCell turns the numbers 0 to 6 back into cell views, so the two tables must stay in step.
 * Every cell this adapter creates gets the same themed background.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.empty.MarginEmptyCell
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding.MarginHoldingCell
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.summary.MarginSummaryCell
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info.MarginInfoCell
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginholding.MarginHoldingSegmentCell
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginholding.MarginHoldingSortFilterCell
import jp.ne.alravel.sasanqua.view.screen.dialogs.marginholding.MarginHoldingStatementCell
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.EmptyViewCell
import simplex.laguna.ui.views.list.SectionController
import simplex.laguna.ui.views.list.DiffableModel

class MarginHoldingAdapter(vm: BindingListViewModel<MarginHoldingDataCellModel>, context: Context) :
    BindingListAdapter<MarginHoldingDataCellModel, BindingListViewModel<MarginHoldingDataCellModel>>(vm,
        context) {

  /**
   * Applied both to the empty view cell and to every list cell, so the whole list shares one
   * background colour from the theme attribute.
   */
  private var cellStyle: StyleRule = styleOf {
    setBackgroundColorAttr(R.attr.lg_color_background_secondary)
  }

  /**
   * Hands the base adapter a new MarginHoldingListFactory that reuses this adapter's view model
   * and context.
   */
  override fun createController(model: DiffableModel): SectionController {
    return MarginHoldingListFactory(viewModel, context)
  }

  override fun createCellForType(viewType: Int,
      context: Context): BindingListCell<*> {
    val cell: BindingListCell<*>
    // 9998 is the view type of the empty view cell
    if (viewType == 9998) {
      cell = EmptyViewCell(context)
      cell.applyStyle(cellStyle)
    } else {
      // Every other type is built by the base class and then gets the same style as the empty view
      // cell.
      cell = super.createCellForType(viewType, context)
      cell.applyStyle(cellStyle)
    }
    return cell
  }

  override fun createCell(viewType: Int,
      context: Context): BindingListCell<*> {
    // Any type outside 0 to 6 throws, so a new cell model needs a matching number here and in
    // MarginHoldingListFactory.
    return when (viewType) {
      0    -> MarginSummaryCell(context)
      1    -> MarginHoldingCell(context)
      2    -> MarginInfoCell(context)
      3    -> MarginEmptyCell(context)
      4    -> MarginHoldingStatementCell(context)
      5    -> MarginHoldingSegmentCell(context)
      6    -> MarginHoldingSortFilterCell(context)
      else -> throw RuntimeException("invalid view type")
    }
  }
}
