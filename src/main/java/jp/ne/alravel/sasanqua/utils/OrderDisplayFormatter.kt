/*
 * Turns order data into display strings: expiration dates, price ranges, order prices and a market
 * label that updates as its inputs change. Each formatter reads its text from the Context's
 * resources and falls back to the default number text when a value is missing or can't be
 * formatted. createPrimaryMarketLabel feeds the exchange and stock streams through combineLatest
 * into MarketLabelCombiner. That combiner adds the primary-market suffix only when the exchange
 * equals the stock's primary market and the flag is true. Holds no state, so each call depends
 * only on its arguments.
 */
package jp.ne.alravel.sasanqua.utils

import android.content.Context
import app.util.fractionDigits
import app.util.isZeroOrNull
import app.util.localizedName
import tuple.AmountFormat
import tuple.DateFormatter
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.enums.OrderExpDateType
import jp.ne.alravel.sasanqua.enums.OrderPriceType
import jp.ne.alravel.sasanqua.models.TradeStock
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.utils.DateFormatType
import java.math.BigDecimal
import java.util.Date

/**
 * 外部から委託情報を表示するためのフォーマッター
 */
object OrderDisplayFormatter {

    /**
     * 有効期限を表示用の文字列にフォーマットする。
     *
     * @param context 文字列表示に用いるContext。
     * @param dateType 有効期限の種類
     * @param date 有効期限
     * @param type 日付フォーマット。[DateFormatType]を指定。
     * @return フォーマットした文字列。フォーマットできない場合はnull
     */
    fun formatExpirationDate(
        context: Context,
        dateType: OrderExpDateType,
        date: Date,
        type: DateFormatType
    ): String? {
        // The date is formatted first even for DAY, so a date the formatter can't handle gives
        // null whatever the type. Otherwise DAY swaps the formatted text for the "today" resource.
        return DateFormatter.format(date, type, context)?.let {
            if (dateType == OrderExpDateType.DAY) {
                context.getString(R.string.stock_order_format_expiration_today)
            } else {
                it
            }
        }
    }

    /**
     * Each bound that is zero, null or unformattable shows the default number text, and the yen
     * unit is added once after the whole range. For example, a null min and a max of 1500 give the
     * default text, then 〜, then the formatted 1500, then the unit.
     */
    fun formatPriceRange(context: Context, minPriceLimit: BigDecimal?, maxPriceLimit: BigDecimal?): String {
        val no = context.getString(R.string.number_format_default)
        val yen = context.getString(R.string.unit_yen)

        // A zero bound counts as no limit, so it is shown the same way as a missing one.
        val minStr = if (minPriceLimit.isZeroOrNull()) {
            no
        } else {
            AmountFormat.format(minPriceLimit, minPriceLimit?.fractionDigits) ?: no
        }

        val maxStr = if (maxPriceLimit.isZeroOrNull()) {
            no
        } else {
            AmountFormat.format(maxPriceLimit, maxPriceLimit?.fractionDigits) ?: no
        }

        return "${minStr}〜${maxStr}$yen"
    }

    /**
     * 委託形態を表示用の文字列にフォーマットする。
     */
    fun formatOrderPrice(
        context: Context,
        orderPriceType: OrderPriceType,
        orderPrice: BigDecimal?,
        withUnit: Boolean
    ): String {
        // When withUnit is false the unit is empty, so both the fallback and the limit price come
        // out without it.
        val yen = if (withUnit) context.getString(R.string.unit_yen) else ""
        val default = context.getString(R.string.number_format_default) + yen

        val priceTypeLabel = orderPriceType.localizedName(context)

        // Only LIMIT shows a number; any other type returns its label alone and ignores
        // orderPrice.
        if (orderPriceType == OrderPriceType.LIMIT) {
            // The BigDecimal's own scale sets the digits, so 1500.50 keeps two decimals. If
            // formatting gives null, the fallback is returned without the type label.
            val priceText =
                AmountFormat.format(orderPrice, orderPrice?.scale()) ?: return default
            return "$priceTypeLabel $priceText$yen"
        }
        return priceTypeLabel
    }

    /**
     * 国内市場の旧市場ラベルを作成する。
     *
     * @param context 文字列表示に用いるContext。
     * @param isPrimaryMarketLabel 旧市場ラベルを表示可能か
     * @param marketType 市場区分の種類
     * @param tradeStock 国内株式情報。[TradeStock].
     */
    fun createPrimaryMarketLabel(
        context: Context,
        isPrimaryMarketLabel: Boolean?,
        marketType: Observable<RxOptional<ExchangeType>>,
        tradeStock: Observable<RxOptional<TradeStock>>
    ): Observable<RxOptional<String>> {
        // The public entry only picks the suffix text; the combining is shared through
        // combineMarketLabels.
        val primaryMarketLabel =
            context.getString(R.string.stock_order_label_primary_market)
        return combineMarketLabels(
            context,
            isPrimaryMarketLabel,
            marketType,
            tradeStock,
            primaryMarketLabel
        )
    }

    /**
     * combineLatest emits nothing until both streams have emitted once, then recomputes the label
     * on every later value from either stream.
     */
    private fun combineMarketLabels(
        context: Context,
        showMarketLabel: Boolean?,
        marketType: Observable<RxOptional<ExchangeType>>,
        stock: Observable<RxOptional<TradeStock>>,
        marketLabel: String
    ): Observable<RxOptional<String>> =
        Observable.combineLatest(
            marketType,
            stock,
            MarketLabelCombiner(context, showMarketLabel, marketLabel)
        )

    /**
     * Holds the Context, flag and suffix so the combine step needs only the two latest stream
     * values.
     */
    private class MarketLabelCombiner(
        private val context: Context,
        private val showMarketLabel: Boolean?,
        private val marketLabel: String
    ) :
        BiFunction<RxOptional<ExchangeType>, RxOptional<TradeStock>, RxOptional<String>> {

        override fun apply(
            t1: RxOptional<ExchangeType>,
            t2: RxOptional<TradeStock>
        ): RxOptional<String> {
            val stock = t2.value
            // No exchange type means no label. A missing stock is allowed: its primary market is
            // then null, which never equals a present exchange type, so the plain label is used.
            val marketType = t1.value ?: return RxOptional(null)
            val marketTypeLabel = marketType.localizedName(context)
            val primaryMarketType = stock?.primaryMarketType

            // The suffix needs both conditions. An exchange equal to the stock's primary market
            // with the flag true gives label plus suffix; a flag that is null or false gives the
            // plain label.
            val label = when {
                marketType != primaryMarketType -> marketTypeLabel
                showMarketLabel != true -> marketTypeLabel
                else -> marketTypeLabel + marketLabel
            }
            return RxOptional(label)
        }
    }
}
