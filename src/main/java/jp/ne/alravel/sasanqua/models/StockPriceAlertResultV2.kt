/*
 * Describes one price alert in full, adding an id, market, short name and status to the fields
 * used for registration; each field is nullable and defaults to null, so an instance can be built
 * from partial data.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.PriceAlertRange
import jp.ne.alravel.sasanqua.enums.PriceAlertStatus
import jp.ne.alravel.sasanqua.enums.PriceAlertType

data class StockPriceAlertResultV2(
	val alertType: PriceAlertType? = null,
	val code: String? = null,
	val exchange: ExchangeType? = null,
	val id: String? = null,
	val market: String? = null,
	val range: PriceAlertRange? = null,
	val shortName: String? = null,
	val status: PriceAlertStatus? = null,
	val threshold: String? = null
) : Serializable {
	companion object {
		/**
		 * Kept fixed so that serialized instances remain readable while this value stays the same.
		 */
		private const val serialVersionUID = 1L
	}
}

/**
 * Sets all nine fields, whereas the constructor defaults would leave each one null, and keeps the
 * threshold as text as the parameter types do.
 */
fun StockPriceAlertResultV2.makeMockInstance(): StockPriceAlertResultV2 {
	return StockPriceAlertResultV2(
		alertType = PriceAlertType.RATIO,
		code = "7203",
		exchange = ExchangeType.TSE,
		id = "1",
		market = "ﾌﾟﾗｲﾑ",
		range = PriceAlertRange.HIGH,
		shortName = "トヨタ",
		status = PriceAlertStatus.WATCHING,
		threshold = "5"
	)
}
