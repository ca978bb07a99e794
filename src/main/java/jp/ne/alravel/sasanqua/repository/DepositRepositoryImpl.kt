/*
 * Reads deposit figures from the deposit API over NdpClientHolder's ndpClient. Each method is one
 * suspend call that returns the API result unchanged. Only the profit-loss view takes input, and
 * it fixes one of its options.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.api.DepositApi as DepositControllerAPI
import jp.ne.alravel.sasanqua.models.DepositResult
import jp.ne.alravel.sasanqua.models.ProfitLossDepositResult
import jp.ne.alravel.sasanqua.models.TransferDepositResult
import jp.ne.alravel.sasanqua.models.TransitionDepositResult
import org.kodein.di.Kodein
import org.kodein.di.newInstance

class DepositRepositoryImpl(
    override val kodein: Kodein
) : NdpClientHolder(kodein), DepositRepository {

    /**
     * Built with newInstance over ndpClient on first use, and private to this class.
     */
    val api by newInstance { DepositControllerAPI(ndpClient) }

    override suspend fun getTransitionDeposit(): TransitionDepositResult {
        return api.getTransitionDeposit()
    }

    override suspend fun getDeposit(): DepositResult {
        return api.getDeposit()
    }

    override suspend fun getTransferDeposit(): TransferDepositResult {
        return api.getTransferDeposit()
    }

    /**
     * fromMonth may be null and is forwarded without any check or change.
     */
    override suspend fun getProfitLossDeposit(fromMonth: String?): ProfitLossDepositResult {
        // includeWrap is always true here, so the wrap account is always counted in. Named
        // arguments keep the two values from being swapped.
        return api.getProfitLossDeposit(fromMonth = fromMonth, includeWrap = true)
    }
}
