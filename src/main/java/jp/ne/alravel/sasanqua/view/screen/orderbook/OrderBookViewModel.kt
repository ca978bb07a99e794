package jp.ne.alravel.sasanqua.view.screen.orderbook

import android.content.Context
import io.reactivex.Observable
import io.reactivex.functions.Function4
import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal
import java.time.LocalTime
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.OrderPriceType
import jp.ne.alravel.sasanqua.enums.QuickQuoteDetailType
import jp.ne.alravel.sasanqua.models.OrderBookRow
import jp.ne.alravel.sasanqua.models.OrderBookRowUpdateModel
import jp.ne.alravel.sasanqua.models.OrderBookTradeType
import jp.ne.alravel.sasanqua.models.StockAssetSummaryResultV2
import jp.ne.alravel.sasanqua.models.StockOrderModalHeaderViewModel
import jp.ne.alravel.sasanqua.models.TradingRegulation
import jp.ne.alravel.sasanqua.models.quick.QuickDetailPrice
import jp.ne.alravel.sasanqua.models.quick.QuickDetailPriceUpdateModel
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.askedQuoteRows
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.bidQuoteRows
import app.mapping.enums.marketLabel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createListSubject
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.createStringOptionalSubject
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.onNextOptional

/**
 * View model of the order book modal: the stock it shows, the latest price feed spread over the
 * market, over/under and ten asked and ten bid rows, and the price the user picks.
 *
 * Rows are numbered from the best quote outwards: askedOrderBookRow1 and bidOrderBookRow1 hold the
 * best asked and bid prices, askedOrderBookRow10 and bidOrderBookRow10 the tenth.
 */
class OrderBookViewModel(override val kodein: Kodein) : KodeinAware {

    // Router parameters
    val stockName: BehaviorSubject<RxOptional<String>> = createStringOptionalSubject()
    val stockCodes: BehaviorSubject<RxOptional<String>> = createStringOptionalSubject()
    val exchange: BehaviorSubject<RxOptional<ExchangeType>> = createOptionalSubject(null)
    val bestExchangeType: BehaviorSubject<RxOptional<ExchangeType>> = createOptionalSubject(null)
    val market: BehaviorSubject<RxOptional<String>> = createStringOptionalSubject()
    /** Whether a tapped price is handed back to the order screen. */
    val orderEnabled: BehaviorSubject<Boolean> = createBooleanSubject(false)
    val orderPriceType: BehaviorSubject<OrderPriceType> = BehaviorSubject.createDefault(OrderPriceType.LIMIT)
    val tradingRegulations: BehaviorSubject<List<TradingRegulation>> = createListSubject(emptyList())
    val isRegulated: Observable<Boolean> = tradingRegulations.map { it.isNotEmpty() }

    /** The price the user tapped, sent back to the opener when the modal closes. */
    val orderPrice: BehaviorSubject<RxOptional<BigDecimal>> = createOptionalSubject(null)

    /** The holding summary of this stock; an empty summary when loading failed. */
    val assetSummary: BehaviorSubject<RxOptional<StockAssetSummaryResultV2>> = createOptionalSubject(null)

    // Latest price feed
    private val detailPrice: BehaviorSubject<RxOptional<QuickDetailPrice>> = createOptionalSubject(null)
    private val priceUpdateModel: BehaviorSubject<RxOptional<QuickDetailPriceUpdateModel>> = createOptionalSubject(null)
    val currentPrice: Observable<RxOptional<BigDecimal>> = detailPrice.mapOptional { it?.lastPrice }
    val priceTime: Observable<RxOptional<LocalTime>> = detailPrice.mapOptional { it?.lastPriceTime }
    val priceChange: Observable<RxOptional<BigDecimal>> = detailPrice.mapOptional { it?.change }
    val priceChangeRatio: Observable<RxOptional<BigDecimal>> = detailPrice.mapOptional { it?.changeRatio }
    /** Special-quote flag of the best asked price, shown beside the innermost asked row. */
    val askedQuoteFlag: Observable<RxOptional<QuickQuoteDetailType>> = detailPrice.mapOptional { it?.gas }
    /** Special-quote flag of the best bid price, shown beside the innermost bid row. */
    val bidQuoteFlag: Observable<RxOptional<QuickQuoteDetailType>> = detailPrice.mapOptional { it?.gbs }

    /** Largest quantity over all asked and bid rows; the bars are drawn relative to it. */
    val maxQuantity: BehaviorSubject<RxOptional<FixedFractionDecimal>> = createOptionalSubject(null)

    /**
     * Display index of the row above which the current price falls (see [findRowsIndex]); empty
     * when there is no price or a row holds exactly the current price.
     */
    val rowsIndex: BehaviorSubject<RxOptional<Int>> = createOptionalSubject(null)

    private class RowHolder(val tradeType: OrderBookTradeType) {
        val row: BehaviorSubject<OrderBookRow> =
            BehaviorSubject.createDefault(OrderBookRow(null, null, null, tradeType))
        val updateModel: BehaviorSubject<RxOptional<OrderBookRowUpdateModel>> =
            createOptionalSubject(OrderBookRowUpdateModel())

        val current: OrderBookRow get() = row.value ?: OrderBookRow(null, null, null, tradeType)

        /** Publishes newRow; previous is the row it is compared with for blinking. */
        fun publish(newRow: OrderBookRow, previous: OrderBookRow? = null) {
            val model = updateModel.currentOptionalValue() ?: OrderBookRowUpdateModel()
            updateModel.onNextOptional(
                if (previous != null) model.update(newRow, previous) else model.update(newRow)
            )
            row.onNext(newRow)
        }
    }

    private val askedMarket = RowHolder(OrderBookTradeType.ASKED_MARKET_ORDER)
    private val bidMarket = RowHolder(OrderBookTradeType.BID_MARKET_ORDER)
    private val over = RowHolder(OrderBookTradeType.OVER)
    private val under = RowHolder(OrderBookTradeType.UNDER)
    private val asked = List(10) { RowHolder(OrderBookTradeType.ASKED) }
    private val bid = List(10) { RowHolder(OrderBookTradeType.BID) }

    val askedMarketOrderBookRow: Observable<OrderBookRow> get() = askedMarket.row
    val askedMarketOrderBookRowUpdateModel get() = askedMarket.updateModel
    val bidMarketOrderBookRow: Observable<OrderBookRow> get() = bidMarket.row
    val bidMarketOrderBookRowUpdateModel get() = bidMarket.updateModel
    val overOrderBookRow: Observable<OrderBookRow> get() = over.row
    val overOrderBookRowUpdateModel get() = over.updateModel
    val underOrderBookRow: Observable<OrderBookRow> get() = under.row
    val underOrderBookRowUpdateModel get() = under.updateModel

    val askedOrderBookRow1: Observable<OrderBookRow> get() = asked[0].row
    val askedOrderBookRow2: Observable<OrderBookRow> get() = asked[1].row
    val askedOrderBookRow3: Observable<OrderBookRow> get() = asked[2].row
    val askedOrderBookRow4: Observable<OrderBookRow> get() = asked[3].row
    val askedOrderBookRow5: Observable<OrderBookRow> get() = asked[4].row
    val askedOrderBookRow6: Observable<OrderBookRow> get() = asked[5].row
    val askedOrderBookRow7: Observable<OrderBookRow> get() = asked[6].row
    val askedOrderBookRow8: Observable<OrderBookRow> get() = asked[7].row
    val askedOrderBookRow9: Observable<OrderBookRow> get() = asked[8].row
    val askedOrderBookRow10: Observable<OrderBookRow> get() = asked[9].row
    val askedOrderBookRow1UpdateModel get() = asked[0].updateModel
    val askedOrderBookRow2UpdateModel get() = asked[1].updateModel
    val askedOrderBookRow3UpdateModel get() = asked[2].updateModel
    val askedOrderBookRow4UpdateModel get() = asked[3].updateModel
    val askedOrderBookRow5UpdateModel get() = asked[4].updateModel
    val askedOrderBookRow6UpdateModel get() = asked[5].updateModel
    val askedOrderBookRow7UpdateModel get() = asked[6].updateModel
    val askedOrderBookRow8UpdateModel get() = asked[7].updateModel
    val askedOrderBookRow9UpdateModel get() = asked[8].updateModel
    val askedOrderBookRow10UpdateModel get() = asked[9].updateModel

    val bidOrderBookRow1: Observable<OrderBookRow> get() = bid[0].row
    val bidOrderBookRow2: Observable<OrderBookRow> get() = bid[1].row
    val bidOrderBookRow3: Observable<OrderBookRow> get() = bid[2].row
    val bidOrderBookRow4: Observable<OrderBookRow> get() = bid[3].row
    val bidOrderBookRow5: Observable<OrderBookRow> get() = bid[4].row
    val bidOrderBookRow6: Observable<OrderBookRow> get() = bid[5].row
    val bidOrderBookRow7: Observable<OrderBookRow> get() = bid[6].row
    val bidOrderBookRow8: Observable<OrderBookRow> get() = bid[7].row
    val bidOrderBookRow9: Observable<OrderBookRow> get() = bid[8].row
    val bidOrderBookRow10: Observable<OrderBookRow> get() = bid[9].row
    val bidOrderBookRow1UpdateModel get() = bid[0].updateModel
    val bidOrderBookRow2UpdateModel get() = bid[1].updateModel
    val bidOrderBookRow3UpdateModel get() = bid[2].updateModel
    val bidOrderBookRow4UpdateModel get() = bid[3].updateModel
    val bidOrderBookRow5UpdateModel get() = bid[4].updateModel
    val bidOrderBookRow6UpdateModel get() = bid[5].updateModel
    val bidOrderBookRow7UpdateModel get() = bid[6].updateModel
    val bidOrderBookRow8UpdateModel get() = bid[7].updateModel
    val bidOrderBookRow9UpdateModel get() = bid[8].updateModel
    val bidOrderBookRow10UpdateModel get() = bid[9].updateModel

    /**
     * Spreads one price feed update over every row. A priced row is compared, for blinking, with
     * the row that held the same price before this update, so a quantity change is still seen
     * when the price levels shift between rows.
     */
    fun onQuickDetailPrice(price: QuickDetailPrice) {
        detailPrice.onNextOptional(price)
        val previousModel = priceUpdateModel.currentOptionalValue() ?: QuickDetailPriceUpdateModel()
        priceUpdateModel.onNextOptional(previousModel.update(price))

        val lastPrice = price.lastPrice
        askedMarket.publish(OrderBookRow(null, null, price.aav, OrderBookTradeType.ASKED_MARKET_ORDER))
        bidMarket.publish(OrderBookRow(null, null, price.abv, OrderBookTradeType.BID_MARKET_ORDER))
        over.publish(OrderBookRow(null, null, price.qov, OrderBookTradeType.OVER))
        under.publish(OrderBookRow(null, null, price.quv, OrderBookTradeType.UNDER))

        val askedRows = price.askedQuoteRows()
        val bidRows = price.bidQuoteRows()
        publishSide(asked, askedRows.map { it.first to it.second }, lastPrice, OrderBookTradeType.ASKED)
        publishSide(bid, bidRows.map { it.first to it.second }, lastPrice, OrderBookTradeType.BID)

        val max = (askedRows + bidRows).mapNotNull { it.second }.maxOrNull()
        maxQuantity.onNextOptional(max?.let { FixedFractionDecimal(it, it.scale()) })
        rowsIndex.onNextOptional(findRowsIndex(lastPrice))
    }

    private fun publishSide(
        holders: List<RowHolder>,
        rows: List<Pair<BigDecimal?, BigDecimal?>>,
        lastPrice: BigDecimal?,
        tradeType: OrderBookTradeType
    ) {
        // Taken before any row of this side is rewritten.
        val before = holders.map { it.current }
        holders.forEachIndexed { index, holder ->
            val (rowPrice, quantity) = rows.getOrNull(index) ?: (null to null)
            val isBest = lastPrice != null && rowPrice != null && lastPrice == rowPrice
            val newRow = OrderBookRow(isBest, rowPrice, quantity, tradeType)
            val previous = rowPrice?.let { p -> before.firstOrNull { it.price == p } }
            holder.publish(newRow, previous)
        }
    }

    /**
     * Display order is asked 10 .. asked 1 (indices 0-9), bid 1 .. bid 10 (10-19), then the under
     * row (20). Returns the index of the first row priced below the current price, or null when
     * there is no price or some row holds exactly that price.
     */
    private fun findRowsIndex(lastPrice: BigDecimal?): Int? {
        val current = lastPrice ?: return null
        val displayed = asked.reversed().map { it.current } + bid.map { it.current }
        if (displayed.any { it.isBestQuotePrice == true }) return null

        val askedIndex = displayed
            .filter { it.tradeType == OrderBookTradeType.ASKED }
            .map { it.price ?: BigDecimal.valueOf(Long.MAX_VALUE) }
            .indexOfFirst { it < current }
        if (askedIndex != -1) return askedIndex

        val bidIndex = displayed
            .filter { it.tradeType == OrderBookTradeType.BID }
            .map { it.price ?: BigDecimal.valueOf(Long.MIN_VALUE) }
            .indexOfFirst { it < current }
        return if (bidIndex != -1) bidIndex + 10 else 20
    }

    /** "code exchange", or the code alone when the exchange has no label. */
    fun exchangeDisplay(context: Context): Observable<String> =
        Observable.combineLatest(
            exchange,
            bestExchangeType,
            stockCodes,
            market,
            Function4 { exchange: RxOptional<ExchangeType>,
                        best: RxOptional<ExchangeType>,
                        code: RxOptional<String>,
                        market: RxOptional<String> ->
                val stockCode = code.value ?: return@Function4 context.getString(R.string.common_empty)
                val label = exchange.value?.marketLabel(context, best.value, market.value)
                if (label != null) "$stockCode $label" else stockCode
            }
        )

    /** The two-row header over the book: name, time, exchange, price and change. */
    fun headerModel(context: Context): StockOrderModalHeaderViewModel =
        StockOrderModalHeaderViewModel(
            stockName,
            exchangeDisplay(context),
            formattedCurrentPrice(context),
            formattedLastTime(context),
            formattedPriceChange(context),
            priceChangeColor(context),
            formattedPriceChangeRatio(context),
            priceChangeRatioColor(context),
            priceUpdateModel,
            isRegulated
        )
}
