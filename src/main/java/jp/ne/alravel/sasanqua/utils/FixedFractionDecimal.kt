/*
 * Pairs a BigDecimal with the number of fraction digits it was written with, so formatting can
 * keep that digit count. Every string entry point ends in parse, which records the digits after
 * the first '.'. Every format variant ends in formatDecimal, which uses the stored fixedFraction
 * when no fractionDigits is given and delegates to DecimalFormatter.
 */
package jp.ne.alravel.sasanqua.utils

import java.io.Serializable
import java.math.BigDecimal
import java.util.Locale
import tuple.DecimalFormatter

class FixedFractionDecimal(val decimal: BigDecimal, val fixedFraction: Int) : Serializable{
	/**
	 * compareTo ignores scale, so 0.00 counts as zero in these checks, while equals would not.
	 */
	val isNegative: Boolean
		get() {
			return decimal.compareTo(BigDecimal.ZERO) < 0
		}
	
	val isPositive: Boolean
		get() {
			return decimal.compareTo(BigDecimal.ZERO) > 0
		}
	
	val isZero: Boolean
		get() {
			return decimal.compareTo(BigDecimal.ZERO) == 0
		}

	companion object {
		fun format(decimalStr: String?, fractionDigits: Int? = null, enableSignPlus: Boolean = false, enableSeparator: Boolean = true, locale: Locale? = null, minFractionDigits: Int? = null, maxFractionDigits: Int? = null): String? {
			val decimal = parse(decimalStr)
			// An explicit fractionDigits wins; otherwise the digit count read from the string is
			// used. Both are null when the input does not parse.
			val fd = fractionDigits ?: decimal?.fixedFraction
			return formatDecimal(decimal, fd, enableSignPlus = enableSignPlus, enableSeparator = enableSeparator, locale = locale, minFractionDigits = minFractionDigits, maxFractionDigits = maxFractionDigits)
		}

		fun formatDecimal(fixedFractionDecimal: FixedFractionDecimal?, fractionDigits: Int? = null, enableSignPlus: Boolean = false, enableSeparator: Boolean = true, locale: Locale? = null, minFractionDigits: Int? = null, maxFractionDigits: Int? = null): String? {
			val decimal = fixedFractionDecimal?.decimal
			val fd = fractionDigits ?: fixedFractionDecimal?.fixedFraction
			return DecimalFormatter.format(decimal, fd, enableSignPlus = enableSignPlus, enableSeparator = enableSeparator, locale = locale, minFractionDigits = minFractionDigits, maxFractionDigits = maxFractionDigits)
		}

		fun format(fixedFractionDecimal: FixedFractionDecimal?, fractionDigits: Int? = null, enableSignPlus: Boolean = false, enableSeparator: Boolean = true, locale: Locale? = null, minFractionDigits: Int? = null, maxFractionDigits: Int? = null): String? =
			formatDecimal(fixedFractionDecimal, fractionDigits, enableSignPlus, enableSeparator, locale, minFractionDigits, maxFractionDigits)

		/** A BigDecimal keeps its own scale as the number of fraction digits. */
		fun formatBigDecimal(decimal: BigDecimal?, fractionDigits: Int? = null, enableSignPlus: Boolean = false): String? =
			formatDecimal(decimal?.let { FixedFractionDecimal(it, it.scale().coerceAtLeast(0)) }, fractionDigits, enableSignPlus)

		/**
		 * Same as format(decimalStr) with separators on and the default locale and digit bounds.
		 */
		fun formatChange(decimalStr: String?, fractionDigits: Int? = null, enableSignPlus: Boolean = false): String? =
			format(decimalStr, fractionDigits, enableSignPlus)

		/**
		 * Formats with the stored fraction digits, no plus sign and separators on.
		 */
		fun decimalNToString(fixedFractionDecimal: FixedFractionDecimal?): String? = formatDecimal(fixedFractionDecimal)

		/*
		 * Read from within with(FixedFractionDecimal) { ... }.
		 */
		fun String?.toFixedFractionDecimalOrNull(): FixedFractionDecimal? = parse(this)

		fun FixedFractionDecimal?.formatValue(hasPlusSign: Boolean = false): String? =
			formatDecimal(this, enableSignPlus = hasPlusSign)

		/*
		 * The other names screens parse by.
		 */
		fun parseOrNull(string: String?): FixedFractionDecimal? = parse(string)

		fun from(string: String?): FixedFractionDecimal? = parse(string)

		fun fromString(string: String?): FixedFractionDecimal? = parse(string)

		fun of(string: String?): FixedFractionDecimal? = parse(string)

		fun asFixedFractionDecimal(string: String?): FixedFractionDecimal? = parse(string)

		/**
		 * Returns null for null input or when DecimalFormatter yields null; the early return exits
		 * parse itself, not just the let block.
		 */
		fun parse(string: String?): FixedFractionDecimal? {
			return string?.let {
				// grouped numbers (with ",") go through the separator-aware parser
				val decimal = (if (it.contains(",")) DecimalFormatter.parseSeparated(it) else DecimalFormatter.parseDecimal(it))
						?: return null
				// Fraction digits are the count of characters after the first '.', so "1,234.50"
				// gives 8-5-1 = 2 and "12" gives 0; any trailing characters after the digits are
				// counted too.
				val idx = it.indexOfFirst { it.equals('.') }
				val fixedFraction = if (idx != -1) it.length - idx - 1 else 0
				FixedFractionDecimal(decimal, fixedFraction)
			}
		}
	}
}
