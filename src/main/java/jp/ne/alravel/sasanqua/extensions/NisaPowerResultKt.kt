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
