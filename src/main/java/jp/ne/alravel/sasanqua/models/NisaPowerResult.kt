/*
 * Immutable, serializable NISA result values; every field is nullable and defaults to null, so a
 * partly filled result can be built with named arguments.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

import jp.ne.alravel.sasanqua.enums.NisaAccount

data class NisaPowerResult(
    val accumulatedInvestmentLimit: Long? = null,
    val accumulatedInvestmentPossibleAmount: Long? = null,
    val accumulatedMeanInvestmentLimit: Long? = null,
    val growthInvestmentLimit: Long? = null,
    val growthInvestmentPossibleAmount: Long? = null,
    val growthMeanInvestmentLimit: Long? = null,
    val maxTaxExempt: Long? = null,
    val meanTaxExempt: Long? = null,
    val nisaAccount: NisaAccount? = null,
    val powerYear: String? = null,
    val taxExemptAmount: Long? = null
) : Serializable {
    companion object {
        /**
         * Fixes the serialization version instead of letting it be computed from the class shape.
         */
        private const val serialVersionUID: Long = 1
    }
}
