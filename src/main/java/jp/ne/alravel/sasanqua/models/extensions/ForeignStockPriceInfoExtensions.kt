/*
 * Formats foreign stock price info into display strings for the UI. Most helpers map an Observable
 * of RxOptional<ForeignStockPriceInfo> through mapOptional and then mapStringOrNull or
 * mapStringOrDefault. The result is a stream of text for the current price, its date and time, the
 * name, the change and change ratio, the region and exchange, and the ticker with the code. The
 * two color helpers instead map the change or change ratio to a color. The date and time helpers
 * also work on a plain nullable ForeignStockPriceInfo and fill in default strings.
 */
package jp.ne.alravel.sasanqua.models.extensions

import android.content.Context

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ExchangeRegion
import jp.ne.alravel.sasanqua.extensions.getValueColorWithContext
import jp.ne.alravel.sasanqua.extensions.rx.putUnitPercent
import jp.ne.alravel.sasanqua.models.ForeignStockPriceInfo
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal

import app.util.getLocalizedName

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.mapStringOrNull

import tuple.DateFormatter

import io.reactivex.Observable

/*
 * 現在値の日時をフォーマットしたストリームを取得します。
 * @return ストリーム
 */
fun Observable<RxOptional<ForeignStockPriceInfo>>.currentPriceDateTime(context: Context) =
    this.mapOptional {
        // The date and time are joined with the common_whiteSpace string. If either one is
        // missing, its own default string from the helpers below is used instead.
        context.resources.let { r ->
            val date = it.formattedCurrentPriceDate(context)
            // The time is not reformatted; currentPriceTime is used as it is, or
            // date_format_hhmm_default when it is null.
            val time = it.formattedCurrentPriceTime(context)
            "$date${r.getString(R.string.common_whiteSpace)}$time"
        }
    }.mapStringOrDefault(
        context.getString(R.string.date_format_mmdd_default) +
                context.getString(R.string.date_format_hhmm_default)
    )

/*
 * 現在値をフォーマットしたストリームを取得します。
 * @return ストリーム
 */
fun Observable<RxOptional<ForeignStockPriceInfo>>.currentPriceFormat(): Observable<String> =
    this.mapOptional {
        // FixedFractionDecimal formats the value only when currentPrice is present. Otherwise the
        // lambda gives null, which is then passed to mapStringOrNull.
        it?.currentPrice?.let { d ->
            FixedFractionDecimal.format(d)
        }
    }.mapStringOrNull()

/*
 * 現在値の日付をフォーマットします。
 * @param context [Context]
 * @return フォーマットされた日付
 */
fun ForeignStockPriceInfo?.formattedCurrentPriceDate(context: Context) =
    context.resources.getString(R.string.date_format_mmdd_default).let { defaultDate ->
        return@let this?.currentPriceDate?.let { date ->
            DateFormatter.format(date, context.getString(R.string.date_pattern_md))
        } ?: defaultDate
    }

/*
 * 現在値の時刻をフォーマットします。
 * @param context [Context]
 * @return フォーマットされた時刻
 */
fun ForeignStockPriceInfo?.formattedCurrentPriceTime(context: Context) =
    context.getString(R.string.date_format_hhmm_default).let { defaultTime ->
        return@let this?.currentPriceTime ?: defaultTime
    }

/*
 * 銘柄名をフォーマットしたストリームを取得します。
 * @return ストリーム
 */
fun Observable<RxOptional<ForeignStockPriceInfo>>.formattedName() =
    this.mapOptional { it?.stockName }.mapStringOrNull()

/*
 * 現在値の前日比色をフォーマットしたストリームを取得します。
 * @return ストリーム
 */
fun Observable<RxOptional<ForeignStockPriceInfo>>.priceChangeColor(context: Context) =
        this.map { it.value?.change?.decimal.getValueColorWithContext(context) }

/*
 * 現在値の前日比をフォーマットしたストリームを取得します。
 * @return ストリーム
 */
fun Observable<RxOptional<ForeignStockPriceInfo>>.priceChangeFormat() =
    this.mapOptional {
        // The change is formatted with enableSignPlus = true, so positive values are shown with a
        // plus sign.
        it?.change?.let { d ->
            FixedFractionDecimal.format(d, enableSignPlus = true)
        }
    }.mapStringOrNull()

/*
 * 現在値の前日比率色をフォーマットしたストリームを取得します。
 * @return ストリーム
 */
fun Observable<RxOptional<ForeignStockPriceInfo>>.priceChangeRatioColor(context: Context) =
    this.map { it.value?.changeRatio?.decimal.getValueColorWithContext(context) }

/*
 * 現在値の前日比率をフォーマットしたストリームを取得します。
 * @return ストリーム
 */
fun Observable<RxOptional<ForeignStockPriceInfo>>.priceChangeRatioFormat(context: Context) =
    this.mapOptional {
        // The ratio is formatted with a sign in the same way as the change, and putUnitPercent
        // then adds the percent unit to the stream.
        it?.changeRatio?.let { d ->
            FixedFractionDecimal.format(d, enableSignPlus = true)
        }
    }.mapStringOrNull()
        .putUnitPercent(context)

/*
 * 市場名/取引所名をフォーマットしたストリームを取得します。
 * @return ストリーム
 */
fun Observable<RxOptional<ForeignStockPriceInfo>>.regionWithExchangeName(context: Context) =
        context.getString(R.string.empty_default).let { defaultString ->
            return@let this.mapOptional {
                // A null region, and any region other than the four listed, gives the
                // empty_default string.
                it?.exchangeRegion?.let { r ->
                    when (r) {
                        // Only USA adds an exchange name, as the short region name, a slash, then
                        // exchangeName. If exchangeName is null, the result ends in the empty
                        // default.
                        ExchangeRegion.USA -> "${r.getLocalizedName(context, suffix = "short")}" +
                                "/${it.exchangeName ?: defaultString}"
                        // DEU, HKG and AUS show only the short localized region name, with no
                        // exchange part.
                        ExchangeRegion.DEU -> r.getLocalizedName(context, suffix = "short")
                        ExchangeRegion.HKG -> r.getLocalizedName(context, suffix = "short")
                        ExchangeRegion.AUS -> r.getLocalizedName(context, suffix = "short")
                        else -> defaultString
                    }
                } ?: defaultString
            }.mapStringOrDefault(defaultString)
        }

/*
 * ティッカーシンボル/銘柄コードをフォーマットしたストリームを取得します。
 * @return ストリーム
 */
fun Observable<RxOptional<ForeignStockPriceInfo>>.tickerWithCode(context: Context) =
        context.getString(R.string.empty_default).let { empty ->
            this.mapOptional {
                "${it?.tickerSymbol ?: empty}/${it?.code ?: empty}"
            }.mapStringOrDefault("$empty/$empty")
    }
