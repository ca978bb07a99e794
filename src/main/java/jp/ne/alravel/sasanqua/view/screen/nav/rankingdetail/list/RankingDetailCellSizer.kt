/*
 * Gives each ranking list model a view type and a height in pixels, converted from dp with the
 * context's density. View types 0, 1 and 2 match the branches of
 * RankingDetailListAdapter.createCell.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.rankingdetail.list

import android.content.Context
import jp.ne.alravel.sasanqua.enums.StockRankingType
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.DiffableModel
import simplex.laguna.ui.views.list.ListSectionBinder
import org.jetbrains.anko.DimensionUtils

class RankingDetailCellSizer(
    viewModel: BindingListViewModel<RankingDetailListItem>,
    context: Context
) : ListSectionBinder(
    viewModel,
    context
) {
    /**
     * Price-up and price-down cards get type 0, trading value and market cap cards type 1; a card
     * with a null rankingType or any other model gets -1, which createCell has no branch for and
     * throws on.
     */
    override fun getViewTypeForModel(model: DiffableModel): Int {
        if (model is RankingDetailEmptyModel) {
            return 2
        }

        return when ((model as? RankingDetailStockCardModel)?.rankingType) {
            StockRankingType.PRICE_UP,
            StockRankingType.PRICE_DOWN -> 0
            StockRankingType.TRADING_PRICE,
            StockRankingType.MARKET_CAP -> 1
            else -> -1
        }
    }

    override fun getHeightForModel(model: DiffableModel): Int {
        if (model is RankingDetailEmptyModel) {
            // 300 dp, the same height RankingDetailEmptyCell gives its container.
            return DimensionUtils.dip(context, 300)
        }

        // Models that are not stock cards get zero height.
        val stock = model as? RankingDetailStockCardModel ?: return 0

        return when (stock.rankingType) {
            StockRankingType.PRICE_UP,
            StockRankingType.PRICE_DOWN -> {
                // Rows with index 0 to 4 get 165 dp, the others 150 dp; for example, index 4 is
                // 165 dp and index 5 is 150 dp.
                return if (stock.isTopRanked()) {
                        DimensionUtils.dip(context, 165)
                    } else {
                        DimensionUtils.dip(context, 150)
                    }
            }
            // These cards are 90 dp whatever their rank; a null ranking type gives 0.
            StockRankingType.TRADING_PRICE,
            StockRankingType.MARKET_CAP -> DimensionUtils.dip(context, 90)
            else -> 0
        }
    }
}
