/*
 * Maps a stream of optional delivery deposit info into two streams of display strings, one for the
 * order amount and one for the total amount. Each lambda yields null for an empty optional or a
 * missing amount; otherwise it wraps the amount in BigDecimal and formats it with
 * DecimalFormatter. toBindable then turns the optional stream into a String stream.
 */
package jp.ne.alravel.sasanqua.models.extensions

import tuple.DecimalFormatter
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.models.DeliveryDepositInfo
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.toBindable
import io.reactivex.Observable

/* ----------------------------------------------------------------------------- Observable -- */

/**
 * 約定代金の表示文字列のObservable
 */
fun Observable<RxOptional<DeliveryDepositInfo>>.orderAmount(): Observable<String> =
    mapOptional {
        if (it == null) { return@mapOptional null }
        // A missing orderAmount gives the same null as a missing record, so the two cases cannot
        // be told apart downstream.
        val amount = it.orderAmount ?: return@mapOptional null
        DecimalFormatter.format(BigDecimal(amount))
    }.toBindable()

/**
 * 受渡金額の表示文字列のObservable
 */
fun Observable<RxOptional<DeliveryDepositInfo>>.totalAmount(): Observable<String> =
    mapOptional {
        if (it == null) { return@mapOptional null }
        val amount = it.totalAmount ?: return@mapOptional null
        // Formats totalAmount instead of orderAmount; in every other step it mirrors
        // orderAmount().
        DecimalFormatter.format(BigDecimal(amount))
    }.toBindable()
