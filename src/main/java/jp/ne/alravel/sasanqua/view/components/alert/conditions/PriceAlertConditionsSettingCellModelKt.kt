/*
 * Extension functions that turn a stream of condition-row models into single display values for
 * binding: colors, the status label, visibility flags and the two sub-state objects. Each mapper
 * converts every emitted model on its own. isRatioTargetPrice instead reads the current
 * target-price type synchronously from the row's subject.
 */
package jp.ne.alravel.sasanqua.view.components.alert.conditions

import android.content.Context
import app.util.localizedName
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.PriceAlertStatus
import jp.ne.alravel.sasanqua.enums.PriceAlertTargetPriceType
import jp.ne.alravel.sasanqua.view.components.alert.conditions.daybeforeratio.RatioState
import jp.ne.alravel.sasanqua.view.components.alert.conditions.targetprice.TargetPriceAlertCondition
import simplex.laguna.core.rx.blockingLatestNonNull
import io.reactivex.Observable

fun Observable<PriceAlertConditionsSettingCellModel>.backgroundColor(): Observable<Int> {
    return map { it.bgColor }
}

/**
 * NOTIFIED and DELISTING have their own color attributes. Any other status, including null, uses
 * the watching color.
 */
fun Observable<PriceAlertConditionsSettingCellModel>.alertStatusColor(): Observable<Int> {
    return map {
        when (it.status) {
            PriceAlertStatus.NOTIFIED -> R.attr.lg_color_price_alert_status_notified
            PriceAlertStatus.DELISTING -> R.attr.lg_color_price_alert_status_delisting
            else -> R.attr.lg_color_price_alert_status_watching
        }
    }
}

/**
 * A null status falls back to the default label string rather than a localized status name.
 */
fun Observable<PriceAlertConditionsSettingCellModel>.alertStatusTitle(context: Context): Observable<String> {
    return map {
        it.status?.localizedName(context) ?: context.getString(R.string.label_format_default)
    }
}

fun Observable<PriceAlertConditionsSettingCellModel>.showDelete(): Observable<Boolean> {
    return map { it.showDelete }
}

/**
 * This is always the negation of showDelete, so with the default showDelete of true it emits
 * false.
 */
fun Observable<PriceAlertConditionsSettingCellModel>.showStatus(): Observable<Boolean> {
    return map { it.showDelete.not() }
}

fun Observable<PriceAlertConditionsSettingCellModel>.targetPriceVM(): Observable<TargetPriceAlertCondition> {
    return map { it.targetPriceVM }
}

fun Observable<PriceAlertConditionsSettingCellModel>.dayBeforeRatioVM(): Observable<RatioState> {
    return map { it.dayBeforeRatioVM }
}

/**
 * Blocks until a non-null type is available. Returns true only for RATIO when no current price is
 * present; PRICE always gives false.
 */
fun PriceAlertConditionsSettingCellModel.isRatioTargetPrice(): Boolean {
    val type = this.targetPriceVM.targetPriceTypeSubject.blockingLatestNonNull()
    return type == PriceAlertTargetPriceType.RATIO && targetPriceVM.hasCurrentPrice().not()
}
