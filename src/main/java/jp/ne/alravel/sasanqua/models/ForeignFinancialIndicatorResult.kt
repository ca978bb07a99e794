/*
 * Holds a foreign stock's actual and forecast indicators (dividend yield, PER, PBR, ROE,
 * settlement periods) as nullable strings that default to null, and is Serializable. An extension
 * function builds a fixed sample instance and never reads its receiver.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * 外国株指標結果
 */
data class ForeignFinancialIndicatorResult(
        /**
         * （実績）配当利回り
         */
        val dividendYield: String? = null,
        /**
         * （予想）1株配当
         */
        val expectedDividendPerShare: String? = null,
        /**
         * （予想）PBR
         */
        val expectedPbr: String? = null,
        /**
         * （予想）PER
         */
        val expectedPer: String? = null,
        /**
         * （予想）ROE
         */
        val expectedRoe: String? = null,
        /**
         * （予想）決算期
         */
        val expectedSettlementDate: String? = null,
        /**
         * （実績）PBR
         */
        val pbr: String? = null,
        /**
         * （実績）PER
         */
        val per: String? = null,
        /**
         * （実績）ROE
         */
        val roe: String? = null,
        /**
         * （実績）決算期
         */
        val settlementDate: String? = null
) : Serializable {
    companion object {
        /**
         * Fixed version id for Java serialization; changing it makes previously serialized
         * instances fail to deserialize.
         */
        private const val serialVersionUID = 1L
    }
}

//
// Extension functions
//
fun ForeignFinancialIndicatorResult.makeMockInstance(): ForeignFinancialIndicatorResult {
    // Arguments are positional and must follow constructor order: the forecast values with period
    // 2023-12-31 come before the actual values with period 2022-12-31.
    return ForeignFinancialIndicatorResult(
            "2.147",
            "5.6",
            "15.319",
            "82.801",
            "18.54",
            "2023-12-31",
            "36.161",
            "215.991",
            "21.7",
            "2022-12-31")
}
