/*
 * BigDecimal helpers that compare by value rather than by scale and truncate a value to a step
 * multiple.
 */
package app.util

import java.math.BigDecimal
import java.math.RoundingMode

val BigDecimal.fractionDigits: Int
    get() {
        // Trailing zeros go first, so 1.500 gives 1, and a negative scale such as 1E+2 is clamped
        // to 0.
        val value = this.stripTrailingZeros().scale()
        return if (value < 0) 0 else value
    }

infix fun BigDecimal.isLessThan(other: BigDecimal?): Boolean {
    if (other == null) return false
    return this < other
}

infix fun BigDecimal.isAtMost(other: BigDecimal?): Boolean {
    if (other == null) return false
    return this <= other
}

infix fun BigDecimal.isNotMultipleOf(value: BigDecimal): Boolean {
    // For example, 7 with step 2 truncates to 6, so the result is true. A zero step makes the !!
    // throw.
    return this.compareTo((this floorToMultipleOf value)!!) != 0
}

fun BigDecimal.isZero(): Boolean {
    return this.compareTo(BigDecimal.ZERO) == 0
}

fun BigDecimal?.isZeroOrNull(): Boolean {
    return this?.isZero() ?: true
}

// Truncates toward zero to a multiple of other; null when other is null or zero
infix fun BigDecimal.floorToMultipleOf(other: BigDecimal?): BigDecimal? {
    if (other == null || other.isZero()) return null

    val negative = this isLessThan BigDecimal.ZERO
    val operand = if (negative) this.abs() else this

    // A value below the step, such as 0.3 with step 1, goes straight to zero.
    if (operand isLessThan other) return BigDecimal.ZERO

    // With -7 and step 2, the quotient 3 times 2 gives 6, which is negated to -6.
    val quotient = operand.divide(other, 0, RoundingMode.DOWN)
    val diff = quotient * other
    return if (negative) diff * BigDecimal("-1") else diff
}
