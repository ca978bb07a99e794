/*
 * Builds the market label shown for an order by passing its market type and the traded stock to
 * the shared order formatter, then turning the result into text.
 */
package jp.ne.alravel.sasanqua.extensions.rx

import android.content.Context
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.models.OrderInput
import jp.ne.alravel.sasanqua.models.TradeStock
import jp.ne.alravel.sasanqua.utils.OrderDisplayFormatter
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.orDefaultString

/**
 * A null input or marketType flows on as an empty value, so the formatter still receives an
 * emission.
 */
fun Observable<RxOptional<OrderInput>>.marketNameWithPrimaryMarket(
    context: Context,
    tradeStock: Observable<RxOptional<TradeStock>>
): Observable<String> = this
    .mapOptional { it?.marketType }
    .let {
        // The market-type stream is it here; tradeStock is passed alongside as its own stream.
        OrderDisplayFormatter.createPrimaryMarketLabel(
            context,
            true,
            it,
            tradeStock
        )
    }
    .orDefaultString()
