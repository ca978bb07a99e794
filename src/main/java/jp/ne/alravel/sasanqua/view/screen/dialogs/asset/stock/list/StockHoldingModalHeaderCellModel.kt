/*
 * Holds the modal header's data in two optional subjects that start empty, and derives a Boolean
 * stream from each that re-emits whenever a new result is pushed.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.stock.list

import jp.ne.alravel.sasanqua.models.BuyingPowerResult
import jp.ne.alravel.sasanqua.models.DomesticStocksCurrentAssetResult
import jp.ne.alravel.sasanqua.view.screen.asset.holding.stock.list.CyveTraParentCellModel

import simplex.laguna.core.rx.createOptionalSubject

class StockHoldingModalHeaderCellModel : CyveTraParentCellModel() {
    override val diffIdentifier: Any get()  = "StockHoldingModalHeaderCellModel"
    val assetResult = createOptionalSubject<DomesticStocksCurrentAssetResult>(null)

    val powerResult = createOptionalSubject<BuyingPowerResult>(null)

    /**
     * False while no result is set; true once either field is present, e.g. a result with only
     * totalProfitLoss still shows.
     */
    val showDomesticStockAsset = assetResult.map {
        it.value?.currentValue != null || it.value?.totalProfitLoss != null
    }

    val showPurchasableAmount = powerResult.map {
        it.value?.purchasableAmount != null
    }
}
