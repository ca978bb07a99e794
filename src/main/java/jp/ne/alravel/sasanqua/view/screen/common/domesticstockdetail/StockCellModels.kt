/*
 * Turns optional summary results into card cell lists, one model per position or margin detail. A
 * missing result, a null list and an empty list all give an empty list, so callers never get null.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

import jp.ne.alravel.sasanqua.models.DomesticMarginSummaryResult
import jp.ne.alravel.sasanqua.models.StockAssetSummaryResultV2
import jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.summary.MarginSummaryCellModel
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.cells.data.CyveTraCellModel
import simplex.laguna.core.rx.RxOptional

fun RxOptional<StockAssetSummaryResultV2>.toCyveTraCells() : List<CyveTraCellModel> {
    // value is null when the optional is empty; the trailing ?: covers that as well as null
    // positions.
    return this.value?.positions?.let {
        if (it.isEmpty()) {
            emptyList<CyveTraCellModel>()
        } else {
            it.map { position -> CyveTraCellModel(position) }
        }
    } ?: emptyList<CyveTraCellModel>()
}

fun RxOptional<DomesticMarginSummaryResult>.toMarginSummaryCells(showFinalLimitedDateCardSection: Boolean) : List<MarginSummaryCellModel> {
    return this.value?.details?.let {
        if (it.isEmpty()) {
            emptyList<MarginSummaryCellModel>()
        } else {
            // The same flag goes to every cell.
            it.map { item ->
                MarginSummaryCellModel(item, showFinalLimitedDateCardSection)
            }
        }
    } ?: emptyList<MarginSummaryCellModel>()
}
