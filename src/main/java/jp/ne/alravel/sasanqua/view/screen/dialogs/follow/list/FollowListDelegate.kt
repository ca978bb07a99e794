/*
 * Supplies per-model layout facts to the sectioned list: the view type number that the adapter
 * turns into a cell, and the row height. The checks run as is tests in a fixed order, so each
 * model class lands on one number. dip converts to pixels scaled by screen density, so the 60 dp
 * empty row is 120 px at density 2.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list

import android.content.Context
import simplex.laguna.ui.views.list.DiffableModel
import simplex.laguna.ui.views.list.ListSectionBinder
import simplex.laguna.ui.views.list.SectionedBindingListViewModel
import org.jetbrains.anko.dip as dp

class FollowListDelegate(
    vm: SectionedBindingListViewModel<FollowCellModel>,
    context: Context
) :
    ListSectionBinder(vm, context) {

    /**
     * A model matching none of these gets -1, which FollowListAdapter.createCell rejects with an
     * exception.
     */
    override fun getViewTypeForModel(model: DiffableModel): Int =

        if (model is DomesticStockPriceChangeCellModel) {
            0
        } else if (model is DomesticStockSettlementAnnounceCellModel) {
            1
        } else if (model is DomesticStockCrossCellModel) {
            2
        } else if (model is DomesticIndexPriceChangeCellModel) {
            3
        } else if (model is DomesticInvestmentTrustDividendCellModel) {
            4
        } else if (model is FollowEmptyCellModel) {
            5
        } else if (model is FollowUnreadCellModel) {
            6
        } else if (model is DomesticStockSettlementPointFollowCellModel) {
            7
        } else if (model is DomesticStockGalroTixCellModel) {
            8
        } else if (model is DomesticStockTradeDecisionArticleFollowCellModel) {
            9
        } else {
            -1
        }

    // 固定サイズのアイテム
    override fun getHeightForModel(model: DiffableModel): Int = when (model) {
        is FollowEmptyCellModel -> context.dp(60)
        is FollowUnreadCellModel -> context.dp(30)
        else -> super.getHeightForModel(model)
    }
}
