/*
 * Builds the market label shown for a margin order by passing its market type and the traded stock
 * to the shared order formatter, then turning the result into plain text.
 */
package jp.ne.alravel.sasanqua.extensions.rx

import android.content.Context
import io.reactivex.Observable
import jp.ne.alravel.sasanqua.models.MarginOrderInput
import jp.ne.alravel.sasanqua.models.TradeStock
import jp.ne.alravel.sasanqua.utils.OrderDisplayFormatter
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.orDefaultString

/**
 * An empty input or a null marketType reaches the formatter as an empty value instead of stopping
 * the stream.
 */
fun Observable<RxOptional<MarginOrderInput>>.marketNameWithPrimaryMarket(
    context: Context,
    tradeStock: Observable<RxOptional<TradeStock>>
): Observable<String> = this
    .mapOptional { it?.marketType }
    .let {
        // The market-type stream arrives as it, and tradeStock is passed as a second stream.
        OrderDisplayFormatter.createPrimaryMarketLabel(
            context,
            true,
            it,
            tradeStock
        )
    }
    .orDefaultString()
