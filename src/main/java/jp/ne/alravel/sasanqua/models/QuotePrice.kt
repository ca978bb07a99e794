/*
 * A price band with a step size; compareTo says whether a price lies below, inside or above it.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import java.math.BigDecimal

import jp.ne.alravel.sasanqua.adapters.DecimalString

data class QuotePrice(
    val from: Long? = null,
    val to: Long? = null,
    @DecimalString val step: BigDecimal? = null
) : Serializable {

    /**
     * Drops the fraction first: with from 100 and to 500, 499.9 gives 0 and 500 gives 1; from and
     * to must be non-null.
     */
    operator fun compareTo(value: BigDecimal): Int {
        return when {
            value.toLong() < from!! -> -1
            value.toLong() < to!! -> 0
            else -> 1
        }
    }

    companion object {
        private const val serialVersionUID: Long = 1
    }
}
