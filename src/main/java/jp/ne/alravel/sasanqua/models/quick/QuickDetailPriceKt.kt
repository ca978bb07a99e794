/*
 * Filters a stream of optional detail-price update models down to the present ones that
 * shouldBlink accepts, judging a change by the last price alone.
 */
@file:JvmName("QuickDetailPriceKt")

package jp.ne.alravel.sasanqua.models.quick

import jp.ne.alravel.sasanqua.models.shouldBlink

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.unwrapOptional

import io.reactivex.Observable

// Passes on only the updates whose last price has changed.
fun Observable<RxOptional<QuickDetailPriceUpdateModel>>.priceBlink(): Observable<QuickDetailPriceUpdateModel> {
    return this.unwrapOptional().filter { it.shouldBlink(isUpdated = { old, newVal ->
        when {
            // A missing old or new value never counts as an update, so a null side alone cannot
            // let the model through.
            old == null -> false
            newVal == null -> false
            else -> old.lastPrice != newVal.lastPrice
        }
    }) }
}
