package tuple

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Formats numbers for display ("1,234.5", "+12.30") and parses display text back to BigDecimal.
 * A null input, or text that is not a number, gives null.
 */
object DecimalFormatter {

    val instance: DecimalFormatter get() = this

    /** The amount formatter, reachable as DecimalFormatter.AmountFormat as well as tuple.AmountFormat. */
    val AmountFormat: AmountFormat get() = tuple.AmountFormat

    /**
     * @param fractionDigits digits after the point (rounded half up); null keeps the value's own scale
     * @param enableSignPlus puts "+" before a positive value
     * @param enableSeparator groups the integer part by thousands with ","
     * @param minFractionDigits / maxFractionDigits override fractionDigits on either side, so
     *   trailing zeros beyond the minimum are dropped, unless keepsTrailingZeros is set
     */
    fun format(
        amount: BigDecimal?,
        fractionDigits: Int? = null,
        enableSignPlus: Boolean = false,
        enableSeparator: Boolean = true,
        locale: Locale? = null,
        minFractionDigits: Int? = null,
        maxFractionDigits: Int? = null,
        keepsTrailingZeros: Boolean = false
    ): String? {
        amount ?: return null
        val digits = (fractionDigits ?: amount.scale()).coerceAtLeast(0)
        val maxDigits = maxFractionDigits ?: digits
        val minDigits = if (keepsTrailingZeros) maxDigits else minOf(minFractionDigits ?: digits, maxDigits)
        val format = DecimalFormat("0", DecimalFormatSymbols.getInstance(locale ?: Locale.JAPAN)).apply {
            isGroupingUsed = enableSeparator
            groupingSize = 3
            minimumFractionDigits = minDigits
            maximumFractionDigits = maxDigits
            roundingMode = RoundingMode.HALF_UP
            if (enableSignPlus) positivePrefix = "+"
        }
        return format.format(amount)
    }

    fun formatDecimal(amount: BigDecimal?, fractionDigits: Int? = null, enableSignPlus: Boolean = false): String? =
        format(amount, fractionDigits, enableSignPlus)

    fun formatBigDecimal(amount: BigDecimal?, fractionDigits: Int? = null, enableSignPlus: Boolean = false): String? =
        format(amount, fractionDigits, enableSignPlus)

    fun formatAmount(amount: BigDecimal?, enableSignPlus: Boolean = false): String? =
        format(amount, enableSignPlus = enableSignPlus)

    fun toAmountFormat(amount: BigDecimal?, fractionDigits: Int? = null, enableSignPlus: Boolean = false): String? =
        format(amount, fractionDigits, enableSignPlus)

    /**
     * Reads a number from display text ("1,234", "+5.20", " 12 ") or from a Number. Anything else
     * gives null.
     */
    fun parse(value: Any?): BigDecimal? = when (value) {
        null -> null
        is BigDecimal -> value
        is Int, is Long, is Short, is Byte -> BigDecimal.valueOf((value as Number).toLong())
        is Number -> value.toString().toBigDecimalOrNull()
        else -> value.toString().trim().replace(",", "").removePrefix("+").toBigDecimalOrNull()
    }

    fun parseDecimal(value: Any?): BigDecimal? = parse(value)

    fun parseSeparated(value: Any?): BigDecimal? = parse(value)

    fun parseAmount(value: Any?): BigDecimal? = parse(value)

    fun fromString(value: Any?): BigDecimal? = parse(value)

    fun toBigDecimal(value: Any?): BigDecimal? = parse(value)

    fun toAmount(value: Any?): BigDecimal? = parse(value)
}

/**
 * Amounts (prices, values, profit and loss) in the display form of DecimalFormatter.format.
 */
object AmountFormat {

    fun format(
        amount: BigDecimal?,
        fractionDigits: Int? = null,
        enableSignPlus: Boolean = false,
        enableSeparator: Boolean = true,
        keepsTrailingZeros: Boolean = false
    ): String? = DecimalFormatter.format(
        amount, fractionDigits, enableSignPlus, enableSeparator, keepsTrailingZeros = keepsTrailingZeros
    )

    operator fun invoke(amount: BigDecimal?, fractionDigits: Int? = null, enableSignPlus: Boolean = false): String? =
        format(amount, fractionDigits, enableSignPlus)

    fun parse(value: Any?): BigDecimal? = DecimalFormatter.parse(value)

    fun parseDecimal(value: Any?): BigDecimal? = DecimalFormatter.parse(value)

    fun parseValue(value: Any?): BigDecimal? = DecimalFormatter.parse(value)

    fun toAmount(value: Any?): BigDecimal? = DecimalFormatter.parse(value)

    /** Drops trailing fraction zeros, so "1500.00" shows as "1,500" and "12.50" as "12.5". */
    fun normalize(value: Any?): BigDecimal? = DecimalFormatter.parse(value)?.let {
        val stripped = it.stripTrailingZeros()
        if (stripped.scale() < 0) stripped.setScale(0) else stripped
    }
}
