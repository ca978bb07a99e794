package app.util

import java.math.BigDecimal

/*
 * Call forms of the BigDecimal helpers in BigDecimalExtensions.kt.
 */

fun isLessThan(value: BigDecimal, other: BigDecimal?): Boolean = value isLessThan other

fun isNotMultipleOf(value: BigDecimal, step: BigDecimal): Boolean = value isNotMultipleOf step

fun truncateToMultiple(value: BigDecimal, step: BigDecimal?): BigDecimal? = value floorToMultipleOf step

fun getFractionDigits(value: BigDecimal): Int = value.fractionDigits

/** Rounds down to a multiple of unit (a price to its tick), e.g. 1234 by 5 gives 1230. */
fun BigDecimal.roundDown(unit: BigDecimal?): BigDecimal? = this floorToMultipleOf unit
