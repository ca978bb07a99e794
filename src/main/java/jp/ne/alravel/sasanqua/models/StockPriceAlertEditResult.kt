/*
 * Holds the outcome of editing a price alert, with the id and process status both optional and
 * null by default, and builds a fixed sample that reports success.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.PriceAlertUpdateProcessStatus

data class StockPriceAlertEditResult(
    val id: String? = null,
    val priceAlertUpdateProcessStatus: PriceAlertUpdateProcessStatus? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}

/**
 * Ignores the receiver and always returns the same values as the delete result's sample builder.
 */
fun StockPriceAlertEditResult.makeMockInstance(): StockPriceAlertEditResult {
    return StockPriceAlertEditResult(
        id = "1",
        priceAlertUpdateProcessStatus = PriceAlertUpdateProcessStatus.SUCCESS
    )
}
