/*
 * Builds the cells of the order inquiry list from integer view types. createCell turns each type
 * from 0 to 11 into a cell class. createCellForType adds the empty view under its own type and
 * gives every cell the same secondary background style. createController supplies the resolver
 * that turns each model into the view type and row height this adapter relies on, so the numbers
 * in createCell must stay in step with getViewTypeForModel in AssetOrderInquiryCellResolver.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.list

import android.content.Context

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.conditions.AssetOrderInquiryDomesticInvestmentConditionsCell
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.conditions.AssetOrderInquiryDomesticStockConditionsCell
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.conditions.AssetOrderInquiryForeignStockConditionsCell
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.conditions.AssetOrderInquiryMarginStockConditionsCell
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.domestic.AssetDomesticOrderInquiryCell
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.domesticinvestment.AssetDomesticInvestmentOrderInquiryCell
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.foreign.AssetForeignOrderInquiryCell
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.foreign.help.AssetDomesticInvestmentOrderInquiryHelpCell
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.foreign.help.AssetForeignOrderInquiryHelpCell
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.refinement.AssetOrderRefinementCell
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.refinement.empty.AssetOrderRefinementEmptyCell

import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.DiffableModel
import simplex.laguna.ui.views.list.EmptyViewCell
import simplex.laguna.ui.views.list.SectionController
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

/**
 * Shares its sectioned view model with the resolver it creates, so both read the same items.
 */
class AssetOrderInquiryAdapter(
  vm: SectionedBindingListViewModel<AssetOrderInquiryItem>,
  context: Context
) : BindingListAdapter<AssetOrderInquiryItem, SectionedBindingListViewModel<AssetOrderInquiryItem>>(vm, context) {

  /**
   * Built once per adapter and applied to each created cell, so every row, the empty view
   * included, gets the secondary background colour attribute.
   */
  private val cellStyle = styleOf {
    setBackgroundColorAttr(R.attr.lg_color_background_secondary)
  }

  // view types as assigned by AssetOrderInquiryCellResolver
  override fun createCell(viewType: Int, context: Context): BindingListCell<*> = when (viewType) {
    0 -> {
      AssetOrderRefinementCell(context)
    }
    // Types 1 and 2 build the same cell class. They differ only in the resolver, where type 2 rows
    // are 308dp high and type 1 rows are 282dp high.
    1 -> {
      AssetDomesticOrderInquiryCell(context)
    }
    2 -> {
      AssetDomesticOrderInquiryCell(context)
    }
    3 -> {
      AssetForeignOrderInquiryCell(context)
    }
    4 -> {
      AssetOrderRefinementEmptyCell(context)
    }
    5 -> {
      AssetForeignOrderInquiryHelpCell(context)
    }
    6 -> {
      AssetDomesticInvestmentOrderInquiryCell(context)
    }
    7 -> {
      AssetDomesticInvestmentOrderInquiryHelpCell(context)
    }
    8 -> {
      AssetOrderInquiryDomesticStockConditionsCell(context)
    }
    9 -> {
      AssetOrderInquiryMarginStockConditionsCell(context)
    }
    10 -> {
      AssetOrderInquiryDomesticInvestmentConditionsCell(context)
    }
    11 -> {
      AssetOrderInquiryForeignStockConditionsCell(context)
    }
    else -> throw RuntimeException("invalid view type")
  }

  /**
   * Every path returns a cell with cellStyle applied, and only type 9998 skips
   * super.createCellForType.
   */
  override fun createCellForType(viewType: Int, context: Context): BindingListCell<*> {
    // 9998 is the view type of the empty view
    val cell = if (viewType == 9998)
      EmptyViewCell(context).apply { applyStyle(cellStyle) }
    else
      super.createCellForType(viewType, context).apply {
        this.applyStyle(cellStyle)
      }

    return cell
  }


  /**
   * Each call builds a new resolver from this adapter's viewModel and context.
   */
  override fun createController(model: DiffableModel): SectionController {
    return AssetOrderInquiryCellResolver(viewModel, context)
  }
}
