/*
 * Implements CodeValidator by fetching margin trading info for a stock code from
 * MarginOrderRepository and checking its sellable or buyable flag.
 */
package jp.ne.alravel.sasanqua.service

import jp.ne.alravel.sasanqua.repository.MarginOrderRepository
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class MarginOrderActionServiceImpl(override val kodein: Kodein) : CodeValidator, KodeinAware {

    private val marginOrderRepository: MarginOrderRepository by instance()

    /**
     * Only an exact true passes, so a null flag counts as not contractable.
     */
    override suspend fun checkSellContractableStock(code: String) =
            marginOrderRepository.getMarginTradingInfo(code).isSellable == true

    override suspend fun checkBuyContractableStock(code: String) =
            marginOrderRepository.getMarginTradingInfo(code).isBuyable == true
}
