/*
 * Fetches buying-power figures (margin, stock, NISA, foreign stock, general and per-currency)
 * through a buying-power API client that is created lazily from the inherited ndpClient. Each
 * fetch method calls exactly one API method and returns its result without transforming it. The
 * only state is that one shared client.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.api.BuyingPowerAPI as PowerControllerAPI
import jp.ne.alravel.sasanqua.models.BuyingPowerOfCurrenciesResult
import jp.ne.alravel.sasanqua.models.BuyingPowerResult
import jp.ne.alravel.sasanqua.models.ForeignStockBuyingPowerResult
import jp.ne.alravel.sasanqua.models.MarginPowerResult
import jp.ne.alravel.sasanqua.models.NisaPowerResult
import jp.ne.alravel.sasanqua.models.StockBuyingPowerResult
import org.kodein.di.Kodein
import org.kodein.di.newInstance

internal class PowerRepositoryImpl(override val kodein: Kodein) : BuyingPowerRepository, NdpClientHolder(kodein) {

    private val api by newInstance { PowerControllerAPI(ndpClient) }

    override suspend fun fetchMarginPowers(): List<MarginPowerResult> {
        return api.getMarginPowers()
    }

    override suspend fun fetchStockBuyingPowers(): List<StockBuyingPowerResult> {
        return api.getStockBuyingPowers()
    }

    /**
     * Both parameters are nullable and are forwarded as given, so a missing settlement offset or
     * retry flag is handled entirely by the API.
     */
    override suspend fun fetchNisaPower(settlementOffset: Int?, withRetry: Boolean?): NisaPowerResult {
        return api.getNisaPower(settlementOffset, withRetry)
    }

    override suspend fun fetchForeignStockBuyingPowers(): List<ForeignStockBuyingPowerResult> {
        return api.getForeignStockBuyingPowers()
    }

    /**
     * Unlike fetchNisaPower, the retry flag here is non-null, so callers must always choose a
     * value.
     */
    override suspend fun fetchBuyingPower(withRetry: Boolean): BuyingPowerResult {
        return api.getBuyingPower(withRetry)
    }

    override suspend fun fetchBuyingPowerOfCurrencies(): BuyingPowerOfCurrenciesResult {
        return api.getBuyingPowerOfCurrencies()
    }
}
