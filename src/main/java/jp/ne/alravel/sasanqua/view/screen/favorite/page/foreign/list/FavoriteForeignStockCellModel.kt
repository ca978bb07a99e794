/*
 * Extension operators that map a stream of cell models into the display values of one
 * foreign-stock row: ticker, code and region text, name, price timestamp, price, change, change
 * ratio, and the colors for change and ratio. Each operator is independent and can be subscribed
 * to on its own. Every text mapper substitutes the label_format_default string for a missing
 * field, so a row still renders when the result is partial.
 */
package jp.ne.alravel.sasanqua.view.screen.favorite.page.foreign.list

import android.content.Context
import app.util.getLocalizedName
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.getValueColorWithContext
import jp.ne.alravel.sasanqua.extensions.withPercentUnit
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import io.reactivex.Observable

/**
 * Both names refer to the same class, so every operator here accepts either.
 */
typealias FavoriteForeignStockCellModel = ForeignStockCellModel

internal fun Observable<ForeignStockCellModel>.tickerWithRegion(context: Context): Observable<String> {
    // Resolved once per call, not once per emitted model.
    val hyphen = context.getString(R.string.label_format_default)
    return this.map {
        // Ticker "X", code null and a region give "X/" plus the default label, a space, and the
        // region's short localized name.
        buildString {
            append(it.result.ticker ?: hyphen).append('/')
            append(it.result.code ?: hyphen).append(' ')
            append(it.result.exchangeRegion?.getLocalizedName(context, "short") ?: hyphen)
        }
    }
}

internal fun Observable<ForeignStockCellModel>.name(context: Context) =
    this.map { it.result.name ?: context.getString(R.string.label_format_default) }

internal fun Observable<ForeignStockCellModel>.formattedPriceDateTime(context: Context) =
    this.map { it.formatPriceDate(context) + ' ' + it.formatPriceTime(context) }

internal fun Observable<ForeignStockCellModel>.formattedPrice(context: Context) =
    this.map {
        FixedFractionDecimal.format(it.result.currentPrice)
            ?: context.getString(R.string.label_format_default)
    }

internal fun Observable<ForeignStockCellModel>.formattedChangeRatio(context: Context) =
    this.map {
        // The percent unit is appended after the fallback, so a missing ratio still shows the
        // default label with the unit.
        it.formatChangeRatio(context).withPercentUnit(context)
    }

internal fun Observable<ForeignStockCellModel>.formattedChange(context: Context) =
    this.map { it.formatChange() ?: context.getString(R.string.label_format_default) }

internal fun Observable<ForeignStockCellModel>.changeColor(context: Context) =
    this.map { it.change?.decimal.getValueColorWithContext(context) }

internal fun Observable<ForeignStockCellModel>.changeRatioColor(context: Context) =
    this.map { it.changeRatio?.decimal.getValueColorWithContext(context) }
