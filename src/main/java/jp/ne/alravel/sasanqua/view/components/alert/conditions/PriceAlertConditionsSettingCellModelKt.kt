package jp.ne.alravel.sasanqua.view.components.alert.conditions

import android.content.Context
import app.util.localizedName
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.PriceAlertStatus
import jp.ne.alravel.sasanqua.enums.PriceAlertTargetPriceType
import jp.ne.alravel.sasanqua.view.components.alert.conditions.daybeforeratio.RatioState
import jp.ne.alravel.sasanqua.view.components.alert.conditions.targetprice.TargetPriceAlertCondition
import simplex.laguna.core.rx.blockingLatestNonNull
import io.reactivex.Observable as e_2

/**
 * The cell's background color attribute comes straight from bgColor on the model.
 */
fun e_2<PriceAlertConditionsSettingCellModel>.backgroundColor(): e_2<Int> {
    return map { it.bgColor }
}

fun e_2<PriceAlertConditionsSettingCellModel>.alertStatusColor(): e_2<Int> {
    return map {
        // A null status, or any status other than NOTIFIED or DELISTING, falls back to the
        // watching color.
        when (it.status) {
            PriceAlertStatus.NOTIFIED -> R.attr.lg_color_price_alert_status_notified
            PriceAlertStatus.DELISTING -> R.attr.lg_color_price_alert_status_delisting
            else -> R.attr.lg_color_price_alert_status_watching
        }
    }
}

fun e_2<PriceAlertConditionsSettingCellModel>.alertStatusTitle(context: Context): e_2<String> {
    return map {
        // A null status shows the default label instead of a status name.
        it.status?.localizedName(context) ?: context.getString(R.string.label_format_default)
    }
}

fun e_2<PriceAlertConditionsSettingCellModel>.showDelete(): e_2<Boolean> {
    return map { it.showDelete }
}

fun e_2<PriceAlertConditionsSettingCellModel>.showStatus(): e_2<Boolean> {
    // This is the inverse of showDelete, so the status and the delete control are never shown
    // together.
    return map { it.showDelete.not() }
}

fun e_2<PriceAlertConditionsSettingCellModel>.targetPriceVM(): e_2<TargetPriceAlertCondition> {
    return map { it.targetPriceVM }
}

fun e_2<PriceAlertConditionsSettingCellModel>.dayBeforeRatioVM(): e_2<RatioState> {
    return map { it.dayBeforeRatioVM }
}

fun PriceAlertConditionsSettingCellModel.isRatioTargetPrice(): Boolean {
    val type = this.targetPriceVM.targetPriceTypeSubject.blockingLatestNonNull()
    // Counts as a ratio target only when the selected type is RATIO and no current price is
    // present.
    return type == PriceAlertTargetPriceType.RATIO && targetPriceVM.hasCurrentPrice().not()
}
