/*
 * Carries the parameters of an investment sell order as an immutable Serializable value whose
 * fields default to null, with position amounts held as strings rather than numbers.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.DepositType

data class SsoParamForInvestmentSellOrder(
    val code: String? = null,
    val depositType: DepositType? = null,
    val positionAmount: String? = null,
    val sellablePositionAmount: String? = null,
    val sellablePositionAmountTaxFreeBalance: String? = null,
    val sellablePositionAmountTaxableBalance: String? = null,
) : Serializable {
    companion object {
        /**
         * Java serialization reads serialVersionUID by reflection, so the unused warning is
         * suppressed; changing it breaks reading earlier serialized forms.
         */
        @Suppress("unused")
        private const val serialVersionUID = 1L
    }
}

fun SsoParamForInvestmentSellOrder.makeMockInstance() = SsoParamForInvestmentSellOrder(
    code = "60.51",
    depositType = DepositType.GENERAL,
    positionAmount = "1000",
    sellablePositionAmount = "100",
    sellablePositionAmountTaxFreeBalance = "15",
    sellablePositionAmountTaxableBalance = "100"
)
