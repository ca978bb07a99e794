/*
 * Declares suspending reads of deposit balances, transitions, transfers and profit-loss, with
 * default aliases that forward to their get counterparts. getTransitionDeposit has no alias. Only
 * the profit-loss read takes an argument, a nullable month passed through as is.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.models.DepositResult
import jp.ne.alravel.sasanqua.models.ProfitLossDepositResult
import jp.ne.alravel.sasanqua.models.TransferDepositResult
import jp.ne.alravel.sasanqua.models.TransitionDepositResult

interface DepositRepository {
    suspend fun getDeposit(): DepositResult
    suspend fun getTransitionDeposit(): TransitionDepositResult
    suspend fun getTransferDeposit(): TransferDepositResult
    suspend fun getProfitLossDeposit(fromMonth: String?): ProfitLossDepositResult

    // The names the asset screens call these by.
    suspend fun fetchDeposits(): DepositResult = getDeposit()

    suspend fun fetchTransferDeposit(): TransferDepositResult = getTransferDeposit()

    suspend fun fetchProfitLossDeposit(fromMonth: String?): ProfitLossDepositResult = getProfitLossDeposit(fromMonth)
}
