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
            scale = scale,
            enableSignPlus = enableSignPlus,
            enableSeparator = enableSeparator,
            locale = locale
        ) ?: defaultString
    } ?: defaultString
}
