/*
 * Turns the view model's price stream into display text with a yen unit. When no value can be
 * formatted, it falls back to a default string.
 */
@file:JvmName("OrderBookActionViewModelKt")

package jp.ne.alravel.sasanqua.view.screen.dialogs

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.rx.putUnitYen
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import io.reactivex.Observable

fun OrderBookActionViewModel.formattedPrice(context: Context): Observable<String> {
    return priceSubject.map { price ->
        val scaledValue = price.value?.let { FixedFractionDecimal(it, it.scale()) }
        // A null result falls back to number_format_default. putUnitYen then applies to either
        // text.
        FixedFractionDecimal.formatDecimal(scaledValue) ?: context.getString(R.string.number_format_default)
    }.putUnitYen(context)
}
