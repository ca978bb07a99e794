/*
 * Opens the index detail for a price-change follow cell, passing the market index coded "N225" and
 * the follow's price difference.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow

import jp.ne.alravel.sasanqua.enums.FollowType
import jp.ne.alravel.sasanqua.models.DomesticIndexPriceChangeFollow
import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list.DomesticIndexPriceChangeCellModel
import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list.FollowCellModel

class IndexPriceChangeHandler(private val presenter: FollowPresenter) : (FollowCellModel?) -> Unit {
    override fun invoke(cell: FollowCellModel?) {
        // A null cell or any other cell type is ignored.
        if (cell is DomesticIndexPriceChangeCellModel) {
            // If the follow is not a DomesticIndexPriceChangeFollow, or its priceDifference is
            // null, the call returns and nothing opens.
            val priceDelta = (cell.follow as? DomesticIndexPriceChangeFollow)?.priceDifference ?: return
            // If no listed index has that code, the call returns and nothing opens.
            val marketIndex = presenter.marketIndexRepository.getMarketIndices().firstOrNull { it.code == "N225" } ?: return
            presenter.openIndexDetail(marketIndex, FollowType.DOMESTIC_INDEX_PRICE_CHANGE, priceDelta)
        }
    }
}
