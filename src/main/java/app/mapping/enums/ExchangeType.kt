/*
 * Provides the fixed list of selectable exchanges, a short market code for each of those four, and
 * a display label that marks the best-execution exchange.
 */
package app.mapping.enums

import android.content.Context
import app.util.getLocalizedName
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ExchangeType

val ExchangeType.Converter.selectableExchangeTypes: Array<ExchangeType>
    get() = arrayOf(
        ExchangeType.TSE,
        ExchangeType.NSE,
        ExchangeType.FSE,
        ExchangeType.SSE,
    )

/**
 * Only the four selectable exchanges have a code, and every other ExchangeType returns null.
 */
fun ExchangeType.getMarketCode(): String? {
    return when (this) {
        ExchangeType.TSE -> "T"
        ExchangeType.NSE -> "M"
        ExchangeType.FSE -> "FK"
        ExchangeType.SSE -> "S"
        else -> null
    }
}

/**
 * Returns null when there is no context. Otherwise it returns the localized name plus the market
 * suffix, and appends the mark_asterisk string when this equals bestExecutionType.
 */
fun ExchangeType.getMarketLabel(context: Context?, bestExecutionType: ExchangeType?, market: String? = null): String? {
    if (context == null) {
        return null
    } else {
        var label = this.getLocalizedName(context) + (market ?: "")
        if (this == bestExecutionType) {
            label += context.getString(R.string.mark_asterisk)
        }
        return label
    }
}
