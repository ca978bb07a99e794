package converter

import java.math.BigDecimal

/**
 * Turns the numbers of the quarterly journal, sent as text, into decimals. Grouping commas and
 * surrounding blanks are dropped; text that is not a number (a dash, a note, an empty string)
 * gives null rather than an error.
 */
object DecimalConverter {

    fun toDecimal(text: String?): BigDecimal? {
        val plain = text?.replace(",", "")?.trim()
        if (plain.isNullOrEmpty()) return null
        return plain.toBigDecimalOrNull()
    }

    fun toBigDecimal(text: String?): BigDecimal? = toDecimal(text)

    /**
     * A quantity may carry a unit suffix: 千 (thousand) or 万 (ten thousand), so "100千" gives
     * 100000 and "3万" gives 30000. Without a suffix it reads like [toDecimal].
     */
    fun toQuantity(text: String?): BigDecimal? {
        val plain = text?.replace(",", "")?.trim()
        if (plain.isNullOrEmpty()) return null
        val multiplier = when (plain.last()) {
            '千' -> BigDecimal(1_000)
            '万' -> BigDecimal(10_000)
            else -> return plain.toBigDecimalOrNull()
        }
        return plain.dropLast(1).trim().toBigDecimalOrNull()?.multiply(multiplier)
    }
}
