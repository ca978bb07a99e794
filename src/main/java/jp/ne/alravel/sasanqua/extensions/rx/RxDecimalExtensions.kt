package jp.ne.alravel.sasanqua.extensions.rx

import io.reactivex.Observable
import simplex.laguna.core.rx.PlaceholderText
import simplex.laguna.core.rx.RxOptional
import tuple.DecimalFormatter
import java.math.BigDecimal
import java.util.Locale

/**
 * A null value and a null formatter result both produce defaultString.
 */
fun Observable<RxOptional<BigDecimal>>.numberFormatStrict(
    enableSignPlus: Boolean = false,
    enableSeparator: Boolean = true,
    locale: Locale? = null,
    defaultString: String = PlaceholderText.placeholder()
): Observable<String> = map { decimal ->
    decimal.value?.let {
        // BigDecimal scale can be negative, as in 1E+3 (scale -3), so it is clamped to 0; 1.50
        // keeps scale 2.
        val scale = it.scale().coerceAtLeast(0)
        DecimalFormatter.format(
            amount = decimal.value,
            fractionDigits = scale,
            enableSignPlus = enableSignPlus,
            enableSeparator = enableSeparator,
            locale = locale
        ) ?: defaultString
    } ?: defaultString
}

/** numberFormatStrict with only the plus sign chosen; the other settings keep their defaults. */
fun Observable<RxOptional<BigDecimal>>.numberFormatStrictWithDefaults(enableSignPlus: Boolean = false): Observable<String> =
    numberFormatStrict(enableSignPlus = enableSignPlus)

/** Decimal text as a decimal; text that is not a number becomes an empty optional. */
fun Observable<RxOptional<String>>.mapBigDecimal(): Observable<RxOptional<BigDecimal>> =
    map { RxOptional(it.value?.toBigDecimalOrNull()) }

/** A whole amount with grouping commas, e.g. 1234567 as "1,234,567"; none gives the placeholder. */
@JvmName("formatLongWithComma")
fun Observable<RxOptional<Long>>.formatWithComma(): Observable<String> =
    map { RxOptional(it.value?.toBigDecimal()) }.numberFormatStrict()
