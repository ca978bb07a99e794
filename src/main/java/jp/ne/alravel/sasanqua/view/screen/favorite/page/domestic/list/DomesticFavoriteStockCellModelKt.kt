/*
 * Turns a cell model's subjects and stock data into the text and colors its row binds. Price text
 * goes through the number-format helpers with a yen or percent unit. The alert button color
 * follows the registered flag, and the change colors come from changeColorByContext. Extensions on
 * Observable<DomesticFavoriteStockCellModel> map the row's fixed stock data. Missing code, market
 * or name fall back to the label_format_default string.
 */
package jp.ne.alravel.sasanqua.view.screen.favorite.page.domestic.list

import android.content.Context
import java.time.format.DateTimeFormatter
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.rx.numberFormatStrictWithDefaults
import jp.ne.alravel.sasanqua.extensions.rx.putUnitPercent
import jp.ne.alravel.sasanqua.extensions.rx.putUnitYen
import app.mapping.enums.marketLabel
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.rx.changeColorByContext
import io.reactivex.Observable

// The names the cell binds
fun DomesticFavoriteStockCellModel.formattedPrice() = lastPriceText
/**
 * Same observable as changeText and changeRatioText, exposed under the names the cell binds.
 */
fun DomesticFavoriteStockCellModel.formattedChange(context: Context) = changeText(context)
fun DomesticFavoriteStockCellModel.formattedChangeRatio(context: Context) = changeRatioText(context)
val DomesticFavoriteStockCellModel.priceUpdateModel get() = updateModel

/**
 * The theme color is looked up again on each flag emission, so calling setRegisteredAlert recolors
 * the button.
 */
fun DomesticFavoriteStockCellModel.alertButtonColor(context: Context): Observable<Int> {
    return registeredAlertSubject.map {
        if (it)
            context.getColorFromTheme(R.attr.lg_color_registered_alert)
        else
            context.getColorFromTheme(R.attr.lg_color_not_registered_alert)
    }
}

fun DomesticFavoriteStockCellModel.changeColor(context: Context): Observable<Int> {
    return change.changeColorByContext(context)
}

fun DomesticFavoriteStockCellModel.changeRatioColor(context: Context): Observable<Int> {
    return changeRatio.changeColorByContext(context)
}

/**
 * Joins code and market label with one space. If either is null, the default label takes its
 * place, for example a missing exchange gives the code, a space, then the default label.
 */
fun Observable<DomesticFavoriteStockCellModel>.codeWithExchange(context: Context): Observable<String> {
    return map {
        val code = it.data.code ?: context.getString(R.string.label_format_default)
        // The market label is looked up only when exchange is non-null, with data.market passed as
        // its third argument.
        val market =
            it.data.exchange?.marketLabel(context, null, it.data.market)
                ?: context.getString(R.string.label_format_default)
        "$code $market"
    }
}

fun DomesticFavoriteStockCellModel.changeText(context: Context): Observable<String> {
    // Change and change ratio pass true to the formatter, while lastPriceText uses the helper's
    // defaults.
    return change.numberFormatStrictWithDefaults(true)
        .putUnitYen(context)
}

fun DomesticFavoriteStockCellModel.changeRatioText(context: Context): Observable<String> {
    return changeRatio.numberFormatStrictWithDefaults(true)
        .putUnitPercent(context)
}

/**
 * An empty time or a null format result becomes the date_format_hhmm_default string. The pattern
 * is read from resources on each emission.
 */
fun DomesticFavoriteStockCellModel.formattedLastTime(context: Context): Observable<String> {
    return lastPriceTime
        .mapOptional { it?.format(DateTimeFormatter.ofPattern(context.getString(R.string.date_pattern_hmm))) }
        .mapStringOrDefault(context.getString(R.string.date_format_hhmm_default))
}

val DomesticFavoriteStockCellModel.lastPriceText: Observable<String>
    get() = lastPrice.numberFormatStrictWithDefaults()

/**
 * Shows the button only when both shortName and exchange are present. A missing name alone hides
 * it.
 */
fun Observable<DomesticFavoriteStockCellModel>.isVisibleAlertButton(): Observable<Boolean> =
    map { it.data.shortName != null && it.data.exchange != null }

/**
 * A missing shortName shows the default label instead.
 */
fun Observable<DomesticFavoriteStockCellModel>.name(context: Context): Observable<String> {
    return map { it.data.shortName ?: context.getString(R.string.label_format_default) }
}
