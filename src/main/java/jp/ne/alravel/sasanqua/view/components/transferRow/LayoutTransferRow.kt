/*
 * Converts the transfer area's results into display strings and text colors as Rx streams. The two
 * format functions parse an amount with FixedFractionDecimal and format it back to text. The
 * is...AccentColor functions combine a result stream with the buying-power stream and flag amounts
 * below the required deposit amount. The ...TextAccentColor functions build on those flags and map
 * each one to a theme color taken from a Context.
 */
package jp.ne.alravel.sasanqua.view.components.transferRow

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.BuyingPowerResult
import jp.ne.alravel.sasanqua.models.TransferDepositResult
import jp.ne.alravel.sasanqua.models.TransferableSecuritiesResult
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.withDefault
import simplex.laguna.ui.extensions.getColorFromTheme
import io.reactivex.Observable

//--- 振替表示エリア.

//--- RX変換.

internal fun Observable<RxOptional<TransferDepositResult>>.formattedRequiredDepositAmount(): Observable<String> {
    // The lambda gets null for an empty optional, so the nullable transferableAmount is passed
    // straight to parse.
    return mapOptional { FixedFractionDecimal.format(FixedFractionDecimal.parse(it?.transferableAmount)) }
        .withDefault()
}

internal fun Observable<RxOptional<TransferableSecuritiesResult>>.formattedSubstituteValue(): Observable<String> {
    // totalSubstituteValue is not a string here, so it is turned into text with toString before it
    // is parsed into a FixedFractionDecimal.
    return mapOptional { FixedFractionDecimal.format(FixedFractionDecimal.parse(it?.totalSubstituteValue.toString())) }
        .withDefault()
}

internal fun Observable<RxOptional<TransferableSecuritiesResult>>.isSubstituteValueTextAccentColor(
    rxBuyingPower: Observable<RxOptional<BuyingPowerResult>>
): Observable<Boolean> {
    // Works out the flag from the latest pair of values. If either result is missing, or the
    // required amount parses to null, the flag is false and no accent is shown.
    val isAccentColor =
        { buyingPower: RxOptional<BuyingPowerResult>, transferableSecurities: RxOptional<TransferableSecuritiesResult> ->
            val requiredDepositAmount =
                FixedFractionDecimal.parse(buyingPower.value?.requiredDepositAmount)
            val totalSubstituteValue =
                transferableSecurities.value?.totalSubstituteValue
            if (requiredDepositAmount == null || totalSubstituteValue == null) {
                false
            } else {
                // 基準値未満をアクセント色にする
                totalSubstituteValue.toBigDecimal() < requiredDepositAmount.decimal
            }
        }
    // combineLatest emits nothing until both streams have emitted once. After that it recomputes
    // on every emission from either stream.
    return Observable.combineLatest(rxBuyingPower, this, isAccentColor)
}

/**
 * Uses the same rule as the substitute-value check, but both amounts go through parse. A
 * transferable amount that parses to null therefore also gives false.
 */
internal fun Observable<RxOptional<TransferDepositResult>>.isTransferableAmountTextAccentColor(
    rxBuyingPower: Observable<RxOptional<BuyingPowerResult>>
): Observable<Boolean> {
    val isAccentColor =
        { buyingPower: RxOptional<BuyingPowerResult>, transferable: RxOptional<TransferDepositResult> ->
            val requiredDepositAmount =
                FixedFractionDecimal.parse(buyingPower.value?.requiredDepositAmount)
            val transferableAmount =
                FixedFractionDecimal.parse(transferable.value?.transferableAmount)
            if (requiredDepositAmount == null || transferableAmount == null) {
                false
            } else {
                // 基準値未満をアクセント色にする
                transferableAmount.decimal < requiredDepositAmount.decimal
            }
        }
    return Observable.combineLatest(rxBuyingPower, this, isAccentColor)
}

internal fun Observable<RxOptional<TransferableSecuritiesResult>>.substituteValueTextAccentColor(
    context: Context,
    rxBuyingPower: Observable<RxOptional<BuyingPowerResult>>
): Observable<Int> {
    // distinctUntilChanged drops repeated equal flags, so a color is looked up and emitted only
    // when the flag changes.
    val rxIsAccentColor = isSubstituteValueTextAccentColor(rxBuyingPower).distinctUntilChanged()
    val toColor = { isAccent: Boolean ->
        if (isAccent) {
            // The flag is true when the value is below the required amount, which selects the
            // insufficient-substitute color; otherwise dark gray is used.
            context.getColorFromTheme(R.attr.lg_color_insufficient_substitute_volume)
        } else {
            context.getColorFromTheme(R.attr.lg_color_dark_gray)
        }
    }
    return rxIsAccentColor.map(toColor)
}

internal fun Observable<RxOptional<TransferDepositResult>>.transferableAmountTextAccentColor(
    context: Context,
    rxBuyingPower: Observable<RxOptional<BuyingPowerResult>>
): Observable<Int> {
    // Works the same way as substituteValueTextAccentColor, applied to the deposit's transferable
    // amount with the same two theme colors.
    val rxIsAccentColor = isTransferableAmountTextAccentColor(rxBuyingPower).distinctUntilChanged()
    val toColor = { isAccent: Boolean ->
        if (isAccent) {
            context.getColorFromTheme(R.attr.lg_color_insufficient_substitute_volume)
        } else {
            context.getColorFromTheme(R.attr.lg_color_dark_gray)
        }
    }
    return rxIsAccentColor.map(toColor)
}
