/*
 * Carries the required inputs for registering a price alert; its fields match the edit parameters
 * in names and types, but it is a separate serializable type, so the two are not interchangeable
 * without copying.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.PriceAlertRange
import jp.ne.alravel.sasanqua.enums.PriceAlertType

data class StockPriceAlertRegisterParamV2(
    val alertType: PriceAlertType,
    val code: String,
    val exchange: ExchangeType,
    val range: PriceAlertRange,
    val threshold: String
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}

/**
 * Ignores its receiver and returns the same sample values as the edit parameter's builder.
 */
fun StockPriceAlertRegisterParamV2.makeMockInstance(): StockPriceAlertRegisterParamV2 {
    return StockPriceAlertRegisterParamV2(
        alertType = PriceAlertType.RATIO,
        code = "7203",
        exchange = ExchangeType.TSE,
        range = PriceAlertRange.HIGH,
        threshold = "5"
    )
}
