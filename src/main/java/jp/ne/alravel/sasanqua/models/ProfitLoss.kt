/*
 * Holds a time-series profit-and-loss pair in yen, both nullable, with a mock builder below.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

/**
 * 時系列損益.
 */
data class ProfitLoss(
    // 円
    val profitDistribution: Long? = null,
    // 円
    val totalValue: Long? = null
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L
    }
}

/**
 * Positional order gives profitDistribution 20000 and totalValue -30000.
 */
fun ProfitLoss.makeMockInstance(): ProfitLoss = ProfitLoss(
    20000, -30000
)
