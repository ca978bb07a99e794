package jp.ne.alravel.sasanqua.extensions

import jp.ne.alravel.sasanqua.enums.NisaAccount
import jp.ne.alravel.sasanqua.models.NisaPowerResult

/**
 * ACCUMULATED is never valid. With no account, validity depends on a growth limit being present.
 */
fun NisaPowerResult.isGrowthInvestmentLimitValid(): Boolean = when (nisaAccount) {
    NisaAccount.ACCUMULATED -> false
    null -> growthInvestmentLimit != null
    NisaAccount.NORMAL -> true
}

fun NisaPowerResult.hasNisaAccount(): Boolean = nisaAccount != null

/**
 * Stocks are bought within the growth quota, so NISA power is offered for a stock buy order
 * exactly when the growth limit is valid.
 */
fun NisaPowerResult.isAvailableForBuyOrder(): Boolean = isGrowthInvestmentLimitValid()
