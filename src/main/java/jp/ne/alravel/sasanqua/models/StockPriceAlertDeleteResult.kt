/*
 * Holds the outcome of deleting a price alert as a serializable value whose id and status are both
 * optional and null by default, and builds a fixed sample instance.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.PriceAlertUpdateProcessStatus

data class StockPriceAlertDeleteResult(
    val id: String? = null,
    val priceAlertUpdateProcessStatus: PriceAlertUpdateProcessStatus? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}

/**
 * Ignores its receiver and returns a new object with fixed values, so any instance, even an
 * all-null one, can produce the sample.
 */
fun StockPriceAlertDeleteResult.makeMockInstance(): StockPriceAlertDeleteResult {
    return StockPriceAlertDeleteResult(
        id = "1",
        priceAlertUpdateProcessStatus = PriceAlertUpdateProcessStatus.SUCCESS
    )
}
