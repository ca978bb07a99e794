/*
 * Maps each list model to the view type and the row height used by the order inquiry adapter.
 * getViewTypeForModel returns the numbers that AssetOrderInquiryAdapter.createCell turns into
 * cells. getHeightForModel returns a fixed height per model class, converted from dp to pixels
 * with Anko's dip. Both decide by is-checks in a when, so the first matching arm wins and a model
 * that matches none gets -1.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order.list

import android.content.Context

import org.jetbrains.anko.dip as dpToPx

import jp.ne.alravel.sasanqua.view.screen.asset.order.list.conditions.AssetOrderInquiryStockConditionsViewModel
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.conditions.DomesticOrderConditions
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.conditions.ForeignOrderConditions
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.conditions.MarginOrderConditions
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.refinement.AssetOrderRefinementCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.domestic.DefaultDomesticOrderItem
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.domestic.DomesticOrderItem
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.foreign.ForeignOrderInquiryCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.domesticinvestment.DomesticInvestmentOrderItem
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.foreign.help.AssetDomesticInvestmentOrderInquiryHelpCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.order.list.foreign.help.AssetForeignOrderInquiryHelpCellModel

import jp.ne.alravel.sasanqua.view.screen.asset.order.list.refinement.empty.AssetOrderRefinementEmptyItem as EmptyItemModel

import simplex.laguna.ui.views.list.DiffableModel
import simplex.laguna.ui.views.list.ListSectionBinder
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

class AssetOrderInquiryCellResolver(
  vm: SectionedBindingListViewModel<AssetOrderInquiryItem>,
  context: Context
) : ListSectionBinder(vm, context) {

  /**
   * DefaultDomesticOrderItem is tested before DomesticOrderItem, so a model matching both gets
   * type 2, not 1. The value -1 has no case in createCell, whose else branch throws for it.
   */
  override fun getViewTypeForModel(model: DiffableModel) = when (model) {
    is AssetOrderRefinementCellModel -> 0
    is DefaultDomesticOrderItem -> 2
    is DomesticOrderItem -> 1
    is ForeignOrderInquiryCellModel -> 3
    is DomesticInvestmentOrderItem -> 6
    is EmptyItemModel -> 4
    is AssetForeignOrderInquiryHelpCellModel -> 5
    is AssetDomesticInvestmentOrderInquiryHelpCellModel -> 7
    is DomesticOrderConditions -> 8
    is MarginOrderConditions -> 9
    is AssetOrderInquiryStockConditionsViewModel -> 10
    is ForeignOrderConditions -> 11
    else -> -1
  }

  /**
   * dpToPx scales by display density, so 50dp becomes 100px at density 2.0. The
   * AssetOrderInquiryItem arm comes last as the 324dp catch-all for any such item that no earlier
   * arm matches.
   */
  override fun getHeightForModel(model: DiffableModel): Int {
    return when (model) {
      is AssetOrderRefinementCellModel -> dpToPx(context, 50)
      is EmptyItemModel -> dpToPx(context, 100)
      is DefaultDomesticOrderItem -> dpToPx(context, 308)
      is DomesticOrderItem -> dpToPx(context, 282)
      is AssetForeignOrderInquiryHelpCellModel -> dpToPx(context, 40)
      is DomesticInvestmentOrderItem ->
        if (model.cardModel.hasAdditionalRow()) {
          // Fund cards with the extra row are 22dp taller, 285dp against 263dp.
          dpToPx(context, 285)
        } else {
          dpToPx(context, 263)
        }
      is AssetDomesticInvestmentOrderInquiryHelpCellModel -> dpToPx(context, 40)
      is DomesticOrderConditions -> dpToPx(context, 50)
      is MarginOrderConditions -> dpToPx(context, 50)
      is AssetOrderInquiryStockConditionsViewModel -> dpToPx(context, 50)
      is ForeignOrderConditions -> dpToPx(context, 50)
      is AssetOrderInquiryItem -> dpToPx(context, 324)
      else -> -1
    }
  }
}

/** A fund order placed by amount shows one more row on its card. */
private fun jp.ne.alravel.sasanqua.view.components.card.orderInquirydomesticInvestment.InvestmentOrderHolder.hasAdditionalRow(): Boolean =
  executedAmount
