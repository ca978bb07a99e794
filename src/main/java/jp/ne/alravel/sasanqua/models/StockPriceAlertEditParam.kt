/*
 * Carries the required, non-null inputs for editing a price alert as a serializable value, keeping
 * the threshold as text rather than a number; an extension builds a fixed sample.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.PriceAlertRange
import jp.ne.alravel.sasanqua.enums.PriceAlertType

data class StockPriceAlertEditParam(
    val alertType: PriceAlertType,
    val code: String,
    val exchange: ExchangeType,
    val range: PriceAlertRange,
    val threshold: String
) : Serializable {
    companion object {
        /**
         * Java serialization compares this value when reading a stored instance, so changing it
         * makes previously serialized objects fail to load.
         */
        private const val serialVersionUID = 1L
    }
}

/**
 * The receiver is unused, and because every constructor field is required, the result is always a
 * fully populated value.
 */
fun StockPriceAlertEditParam.makeMockInstance(): StockPriceAlertEditParam {
    return StockPriceAlertEditParam(
        alertType = PriceAlertType.RATIO,
        code = "7203",
        exchange = ExchangeType.TSE,
        range = PriceAlertRange.HIGH,
        threshold = "5"
    )
}
