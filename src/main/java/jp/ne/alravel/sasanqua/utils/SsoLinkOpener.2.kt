package jp.ne.alravel.sasanqua.utils

import jp.ne.alravel.sasanqua.models.SsoParamForForeignSellOrder
import jp.ne.alravel.sasanqua.models.SsoParamForInvestmentBuyOrder
import jp.ne.alravel.sasanqua.models.SsoResultV2
import jp.ne.alravel.sasanqua.repository.SsoRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

interface SsoLinkOpener {

    val ssoRepository: SsoRepository

    suspend fun openUrlWithSsoDomesticInvestmentSearch() {
        // The repository call runs on Dispatchers.IO, and the caller suspends until it returns, so
        // the calling thread is not held meanwhile.
        val ssoResult = withContext(Dispatchers.IO) {
            ssoRepository.ssoToHome()
        }
        openSsoResult(ssoResult)
    }

    suspend fun openUrlWithSsoForeignBuyOrder(code: String) {
        val ssoResult = withContext(Dispatchers.IO) {
            ssoRepository.ssoToStockDetail(code)
        }
        openSsoResult(ssoResult)
    }

    suspend fun openUrlWithSsoForeignSellOrder(param: SsoParamForForeignSellOrder) {
        val ssoResult = withContext(Dispatchers.IO) {
            ssoRepository.ssoForeignSell(param)
        }
        openSsoResult(ssoResult)
    }

    suspend fun openUrlWithSsoInvestmentBuyOrder(param: SsoParamForInvestmentBuyOrder) {
        val ssoResult = withContext(Dispatchers.IO) {
            ssoRepository.ssoInvestmentBuy(param)
        }
        openSsoResult(ssoResult)
    }

    /**
     * Called after withContext returns, so it runs on the caller's dispatcher, not on IO.
     */
    fun openSsoResult(ssoResult: SsoResultV2)
}
