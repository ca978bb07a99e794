/*
 * Turns streams of optional buying-power results into display strings. Each function maps the
 * optional value with mapOptional and then applies asOutput. The ratio is formatted with a fixed
 * fraction, and the two margin amounts go through DecimalFormatter.
 */
package jp.ne.alravel.sasanqua.models.extensions

import jp.ne.alravel.sasanqua.models.BuyingPowerResult
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.asOutput
import simplex.laguna.core.rx.mapOptional
import tuple.DecimalFormatter
import io.reactivex.Observable

fun Observable<RxOptional<BuyingPowerResult>>.formattedAdvanceDepositRatio(): Observable<String> {
    return mapOptional {
        // The ratio is parsed and then re-formatted with two fraction digits, with enableSignPlus
        // passed as false. A null result or ratio is passed straight to parse.
        FixedFractionDecimal.format(FixedFractionDecimal.parse(it?.advanceDepositRatio), 2, enableSignPlus = false)
    }.asOutput()
}

fun Observable<RxOptional<BuyingPowerResult>>.formattedMarginPurchasableAmount(): Observable<String> {
    // The amount is converted with toBigDecimal before formatting. A null result or amount reaches
    // DecimalFormatter.format as null.
    return mapOptional { DecimalFormatter.format(it?.marginPurchasableAmount?.toBigDecimal()) }.asOutput()
}

fun Observable<RxOptional<BuyingPowerResult>>.formattedMarginPurchasableCashAmount(): Observable<String> {
    return mapOptional { DecimalFormatter.format(it?.marginPurchasableCashAmount?.toBigDecimal()) }.asOutput()
}
