/*
 * Maps each list model to a view type number and gives every row a fixed height, for use by
 * HomeSettlementAndEventAdapter.
 */
package jp.ne.alravel.sasanqua.view.screen.home.settlementandevent.list

import android.content.Context
import simplex.laguna.ui.views.list.BindingListItemModel
import simplex.laguna.ui.views.list.BindingListSectionController
import simplex.laguna.ui.views.list.SectionedBindingListViewModel
import org.jetbrains.anko.DimensionUtils

internal class HomeSettlementAndEventCellSpec(
  vm: SectionedBindingListViewModel<HomeSettlementAndEventCellModel>,
  context: Context
): BindingListSectionController(vm, context) {

  // 0: settlement row, 1: important event row, -1: unknown
  override fun getViewTypeForModel(model: BindingListItemModel): Int =
      when (model) {
          is HomeSettlementCellModel -> 0
          is HomeImportantEventCellModel -> 1
          else -> -1
      }

    /**
     * Every row gets 24 dp from DimensionUtils.dp, whatever the model type.
     */
    override fun getHeightForModel(model: BindingListItemModel): Int =
      DimensionUtils.dp(context, 24)
}
