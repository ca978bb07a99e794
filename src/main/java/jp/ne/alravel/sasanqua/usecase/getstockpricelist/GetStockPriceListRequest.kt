/*
 * Carries code and exchange pairs to look up, plus a flag for resolving absent exchanges.
 */
package jp.ne.alravel.sasanqua.usecase.getstockpricelist

import jp.ne.alravel.sasanqua.enums.ExchangeType

data class GetStockPriceListRequest (
        val stocks: List<Pair<String, ExchangeType?>>,
        val isBrokerageDesignation: Boolean? = null
)
