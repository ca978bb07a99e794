/*
 * Keeps the quote board state for one domestic stock. update pushes each QuickDetailPrice snapshot
 * into a subject whose mapped streams give the last price, change and best quotes. It then
 * rewrites the market-order, over and under rows, plus ten ask and ten bid rows. Finally it emits
 * the largest row value as maxPrice and the row where the last price falls as position. The price
 * subject must be fed before position is computed, because findPosition reads the current price
 * back from it.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

import java.math.BigDecimal
import jp.ne.alravel.sasanqua.models.OrderBookTradeType
import jp.ne.alravel.sasanqua.models.quick.QuickDetailPrice
import jp.ne.alravel.sasanqua.models.quick.QuickDetailPriceUpdateModel
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.blockingLatestOrNull
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.newOptionalSubject
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue
import io.reactivex.Observable

@RxStateful
class DomesticStockQuoteViewModel {

    private val detailPriceSource = createOptionalSubject<QuickDetailPrice>()
    private val priceUpdateSubject = createOptionalSubject<QuickDetailPriceUpdateModel>()
    val priceUpdateSource: Observable<RxOptional<QuickDetailPriceUpdateModel>>
        get() = priceUpdateSubject
    val currentPrice = detailPriceSource.mapOptional { it?.lastPrice }
    val currentPriceTime = detailPriceSource.mapOptional { it?.lastPriceTime }
    val change = detailPriceSource.mapOptional { it?.change }
    val changeRatio = detailPriceSource.mapOptional { it?.changeRatio }
    val bestAskPrice = detailPriceSource.mapOptional { it?.gap1 }
    val bestAskVolume = detailPriceSource.mapOptional { it?.gav1 }
    val bestBidPrice = detailPriceSource.mapOptional { it?.gbp1 }
    val bestBidVolume = detailPriceSource.mapOptional { it?.gbv1 }
    val askedMarketOrder = QuickOrderViewModel(OrderBookTradeType.ASKED_MARKET_ORDER)
    val overOrder = QuickOrderViewModel(OrderBookTradeType.OVER)
    val underOrder = QuickOrderViewModel(OrderBookTradeType.UNDER)
    /**
     * Ten ask rows. update fills them by index from askedQuoteRows, and rows beyond that list get
     * null values.
     */
    val askEntries = List(10) { QuickOrderViewModel(OrderBookTradeType.ASKED) }
    val bidEntries = List(10) { QuickOrderViewModel(OrderBookTradeType.BID) }
    val maxPrice = createOptionalSubject<FixedFractionDecimal>()
    val position = newOptionalSubject<Int>()

    // The price picked on the order book, which the order actions read back
    val selectedPrice = createOptionalSubject<FixedFractionDecimal>()

    @RxState
    val tickSizeSource = createOptionalSubject<FixedFractionDecimal>(null)

    fun update(price: QuickDetailPrice?) {

        // Pushed first so that currentPrice already holds this price when findPosition reads it at
        // the end of update.
        detailPriceSource.onNextOptional(price)
        val update = (priceUpdateSubject.currentOptionalValue
                ?: QuickDetailPriceUpdateModel())
            .let { previous -> price?.let { previous.update(it) } }
        priceUpdateSubject.onNextOptional(update)

        askedMarketOrder.setPrices(price?.aav, price?.abv)

        overOrder.setPrimary(null, price?.lastPrice, null, price?.qov)
        underOrder.setSecondary(null, price?.lastPrice, null, price?.quv)

        // Snapshot of each ask row's stop price and price, taken before any row is rewritten, so
        // the lookup below matches against the prices shown before this update.
        val ap = askEntries.map { it.stopPrice.currentOptionalValue to it.currentPrice.currentOptionalValue }
        // A null price gives no rows, so every ask row is set with null values.
        val r1 = price?.askedQuoteRows() ?: emptyList()
        askEntries.forEachIndexed { index, holder ->
            holder.setPrimary(
                r1.getOrNull(index)?.first,
                price?.lastPrice,
                ap.find { it.second?.decimal == holder.currentPrice.currentOptionalValue?.decimal }?.first,
                r1.getOrNull(index)?.second,
                r1.getOrNull(index)?.third
            )
        }

        // Bid rows carry their limit price forward the way ask rows carry their stop price.
        val bp = bidEntries.map { it.limitPrice.currentOptionalValue to it.currentPrice.currentOptionalValue }
        val r2 = price?.bidQuoteRows() ?: emptyList()
        bidEntries.forEachIndexed { index, holder ->
            holder.setSecondary(
                r2.getOrNull(index)?.first,
                price?.lastPrice,
                bp.find { it.second?.decimal == holder.currentPrice.currentOptionalValue?.decimal }?.first,
                r2.getOrNull(index)?.second,
                r2.getOrNull(index)?.third
            )
        }

        // Largest second value over all ask and bid rows, kept at its own scale: 1234.50 becomes a
        // FixedFractionDecimal with scale 2. No values emits null.
        val mp = (r1 + r2).mapNotNull { it.second }.maxOrNull()
        maxPrice.onNextOptional(mp?.let { FixedFractionDecimal(it, it.scale()) })

        position.onNextOptional(findPosition())
    }

    // Row index at which the current price falls: 0-9 among the (reversed) asks,
    // 10-19 among the bids, 20 below all of them.
    private fun findPosition(): Int? {
        // No current price means no position.
        val price = currentPrice.blockingLatestOrNull()?.value ?: return null

        val allPrices = askEntries.reversed() + bidEntries
        // Any row flagged priceEqual suppresses the position entirely.
        if (allPrices.any { it.priceEqual.requireValue() }) {
            return null
        }

        // Ask rows are scanned in reversed order, and a missing price becomes Long.MAX_VALUE so it
        // is never below the price. With asks 105, 104, 103 and a price of 103.5, the result is 2.
        val index1 = allPrices
            .filter { it.tradeType == OrderBookTradeType.ASKED }
            .map { it.currentPrice.currentOptionalValue?.decimal ?: BigDecimal.valueOf(Long.MAX_VALUE) }
            .indexOfFirst { it < price }
            .takeIf { it != -1 }
        if (index1 != null) {
            return index1
        }

        // A missing bid price becomes Long.MIN_VALUE, which counts as below the price, so an empty
        // bid row can take the position. The index is shifted by 10 to sit past the ask rows.
        val index2 = allPrices
            .filter { it.tradeType == OrderBookTradeType.BID }
            .map { it.currentPrice.currentOptionalValue?.decimal ?: BigDecimal.valueOf(Long.MIN_VALUE) }
            .indexOfFirst { it < price }
            .takeIf { it != -1 }
            ?.plus(10)

        return index2 ?: 20
    }
}
