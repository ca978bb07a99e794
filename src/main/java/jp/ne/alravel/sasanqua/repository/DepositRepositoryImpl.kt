package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.api.DepositControllerAPI
import jp.ne.alravel.sasanqua.models.DepositResult
import jp.ne.alravel.sasanqua.models.ProfitLossDepositResult
import jp.ne.alravel.sasanqua.models.TransferDepositResult
import jp.ne.alravel.sasanqua.models.TransitionDepositResult
import org.kodein.di.Kodein
import org.kodein.di.newInstance

class DepositRepositoryImpl(
    override val kodein: Kodein
) : NdpClientHolder(kodein), DepositRepository {

    val api by newInstance { DepositControllerAPI(ndpClient) }

    override suspend fun findTransitionDeposit(): TransitionDepositResult {
        return api.getTransitionDeposit()
    }

    override suspend fun findDeposit(): DepositResult {
        return api.getDeposit()
    }

    override suspend fun findTransferDeposit(): TransferDepositResult {
        return api.getTransferDeposit()
    }

    override suspend fun findProfitLossDeposit(fromMonth: String): ProfitLossDepositResult {
        // includeToday is always true here, so callers cannot leave out the current day. Named
        // arguments keep the two values from being swapped.
        return api.getProfitLossDeposit(fromMonth = fromMonth, includeToday = true)
    }
}
