/*
 * Holds a switching target's code, deposit type and position amounts as an immutable Serializable
 * value, a narrower field set than the sell-order parameters.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.DepositType

data class SsoParamForInvestmentSwitchingTargetList(
    val code: String? = null,
    val depositType: DepositType? = null,
    val positionAmount: String? = null,
    val sellablePositionAmount: String? = null,
) : Serializable {
    companion object {
        @Suppress("unused")
        private const val serialVersionUID = 1L
    }
}

/**
 * Ignores its receiver and returns a new sample instance on each call.
 */
fun SsoParamForInvestmentSwitchingTargetList.makeMockInstance() = SsoParamForInvestmentSwitchingTargetList(
    code = "60.51",
    depositType = DepositType.GENERAL,
    positionAmount = "1000",
    sellablePositionAmount = "100",
)
