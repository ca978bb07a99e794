/*
 * Maps a search condition to true when it is not the default; this feeds
 * ForeignStockInfoCellModel.isFiltered.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.info

import jp.ne.alravel.sasanqua.models.ForeignStockHoldingSearchCondition

object IsFilteredMapper : Function1<ForeignStockHoldingSearchCondition, Boolean> {
    override fun invoke(it: ForeignStockHoldingSearchCondition): Boolean =
        !it.isDefault()
}
