package jp.ne.alravel.sasanqua.view.screen.menu.alertlist.cell.list

import android.content.Context

import jp.co.nomura.nomuraapp.R
import jp.ne.alravel.sasanqua.enums.PriceAlertStatus
import jp.ne.alravel.sasanqua.extensions.rx.numberFormatStrict
import jp.ne.alravel.sasanqua.extensions.rx.putUnitPercent

import app.mapping.enums.marketLabel

import simplex.laguna.ui.rx.changeColorByContext

import v6.Observable

fun AlertListCellModel.priceChangeColor(context: Context): Observable<Int> {
    return priceChangeRatio.changeColorByContext(context)
}

/**
 * Alerts in DELISTING status are drawn at 40% opacity; every other status stays fully opaque.
 */
fun Observable<AlertListCellModel>.alphaWithAlertStatus() = map {
    when (it.data.status) {
        PriceAlertStatus.DELISTING -> 0.4f
        else -> 1f
    }
}

/**
 * A missing code or market falls back to the default label on its own, so the text always has two
 * parts joined by one space.
 */
fun Observable<AlertListCellModel>.codeWithExchange(context: Context) = map {
    StringBuilder().apply {
        append(it.data.code ?: context.getString(R.string.label_format_default))
        append(' ')
        append(
            it.data.exchange?.marketLabel(
                context,
                null,
                it.data.market
            ) ?: context.getString(R.string.label_format_default)
        )
    }.toString()
}

/**
 * The ratio is formatted as a change value before the percent unit is appended.
 */
fun AlertListCellModel.formattedPriceChangeRatio(context: Context) =
    priceChangeRatio.numberFormatStrict(isChange = true).putUnitPercent(context)

fun AlertListCellModel.formattedPrice() = price.numberFormatStrict()

fun Observable<AlertListCellModel>.isDelistingStatus() = map {
    when (it.data.status) {
        PriceAlertStatus.DELISTING -> true
        else -> false
    }
}

fun Observable<AlertListCellModel>.layoutTriggerArea() = map {
    it.triggerAreaViewModel
}

/**
 * A null short name shows the default label instead.
 */
fun Observable<AlertListCellModel>.name(context: Context) = map {
    it.data.shortName ?: context.getString(R.string.label_format_default)
}
