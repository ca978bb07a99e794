/*
 * Turns the follow list view model into cells. The delegate maps each model class to a view type
 * number from 0 to 9, and createCell builds the cell for that number. The numbers must stay in
 * step with FollowListDelegate.getViewTypeForModel, because a mismatch shows the wrong cell for a
 * model.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list

import android.content.Context
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.DiffableModel
import simplex.laguna.ui.views.list.SectionController
import simplex.laguna.ui.views.list.SectionedBindingListViewModel

class FollowListAdapter(
    vm: SectionedBindingListViewModel<FollowCellModel>,
    context: Context
) :
    BindingListAdapter<FollowCellModel, SectionedBindingListViewModel<FollowCellModel>>(vm, context) {

    /**
     * Any number outside 0 to 9 throws here, including the -1 that the delegate returns for an
     * unknown model.
     */
    override fun createCell(viewType: Int, context: Context): BindingListCell<*> =

        when (viewType) {
            0 -> DomesticStockPriceChangeCell(context)
            1 -> DomesticStockSettlementAnnounceCell(context)
            2 -> DomesticStockCrossCell(context)
            3 -> DomesticIndexPriceChangeCell(context)
            4 -> DomesticInvestmentTrustDividendCell(
                context)
            5 -> FollowEmptyCell(context)
            6 -> FollowUnreadLineCell(context)
            7 -> DomesticStockSettlementPointFollowCell(context)
            8 -> DomesticStockGalroTixCell(context)
            9 -> DomesticStockTradeDecisionArticleFollowCell(
                context)
            else -> throw RuntimeException("invalid view type")
        }

    /**
     * Builds a new delegate on every call.
     */
    override fun createController(model: DiffableModel): SectionController =
        FollowListDelegate(vm, context)

    // Every cell except the empty cell (5) and the unread line (6)
    override fun isSectionHeader(viewType: Int): Boolean = viewType != 5 &&
            viewType != 6
}
