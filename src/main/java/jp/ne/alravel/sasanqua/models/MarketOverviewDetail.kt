/*
 * Holds one market overview entry: a time string, body text, subtype, related stock codes and
 * title, with every field optional.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.BffMarketOverviewSubType

data class MarketOverviewDetail(
    val dateTime: String? = null,
    val detail: String? = null,
    val marketOverviewSubType: BffMarketOverviewSubType? = null,
    val relatedStockCodes: List<String>? = null,
    val title: String? = null
): Serializable {
    companion object {
        /**
         * A fixed value keeps serialized copies readable while the class shape stays the same.
         */
        private const val serialVersionUID = 1L
    }
}
