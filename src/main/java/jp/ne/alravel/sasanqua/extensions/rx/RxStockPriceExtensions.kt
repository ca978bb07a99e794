/*
 * Turns a stream of optional stock prices into text and colours for TextViews. Bind functions
 * subscribe at once and return a Disposable that ends the binding; the others only derive streams
 * such as the change ratio, its formatted text or the last trade time. Missing values fall back to
 * default strings.
 */
package jp.ne.alravel.sasanqua.extensions.rx

import android.content.Context
import android.view.View
import android.widget.TextView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.StockPrice
import jp.ne.alravel.sasanqua.models.extensions.change
import jp.ne.alravel.sasanqua.models.extensions.last
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.orDefaultString
import simplex.laguna.core.utils.DateFormatType
import simplex.laguna.ui.rx.changeColorWithTheme
import simplex.laguna.ui.rx.textWithLayout
import tuple.DateFormatter
import tuple.DecimalFormatter
import java.math.BigDecimal

/**
 * Takes the price change through change() and shows it with sign and colour via
 * bindStockPriceChange.
 */
fun Observable<RxOptional<StockPrice>>.bindChange(to: TextView): Disposable =
        change().bindStockPriceChange(to)

/**
 * Binds the ratio's text and colour to one TextView; disposing the returned composite stops both,
 * and each subscribes to this stream on its own.
 */
fun Observable<RxOptional<StockPrice>>.bindPriceChangeRatio(
    to: TextView,
    textWithLayout: Boolean = false,
    requestLayoutView: View? = null
): Disposable = CompositeDisposable()
        .also { compositeDisposable ->
            val textConsumer: io.reactivex.functions.Consumer<in CharSequence> = if (textWithLayout) {
                // Only on this path is requestLayoutView used.
                to.textWithLayout(requestLayoutView)
            } else {
                RxTextView.text(to)
            }
            this.priceChangeRatioFormat(to.context)
                .subscribe(textConsumer)
                .addTo(compositeDisposable)
            // The colour is chosen from the raw ratio rather than the formatted text.
            this.priceChangeRatio()
                .changeColorWithTheme(to.context)
                .subscribe(RxTextView.color(to))
                .addTo(compositeDisposable)
        }

/**
 * Shows a decimal change with a forced sign, passed through putUnitYen, and colours the view from
 * the same value; disposing the composite ends both.
 */
fun Observable<RxOptional<BigDecimal>>.bindStockPriceChange(to: TextView): Disposable =
        CompositeDisposable()
                .also { compositeDisposable ->
                    this.map {
                        // When the formatter returns null, the number_format_default string is
                        // shown instead.
                        DecimalFormatter.format(it.value, enableSignPlus = true)
                                ?: to.context.getString(R.string.number_format_default)
                    }
                            .putUnitYen(to.context)
                            .subscribe(RxTextView.text(to))
                            .addTo(compositeDisposable)
                    this.changeColorWithTheme(to.context)
                            .subscribe(RxTextView.color(to))
                            .addTo(compositeDisposable)
                }

/**
 * Shows the last price without a sign; no fractionDigits is passed, so the digit count is left to
 * the formatter.
 */
fun Observable<RxOptional<StockPrice>>.bindVariableFractionLastPrice(to: TextView): Disposable =
        this.last()
                .map {
                    DecimalFormatter.format(it.value, enableSignPlus = false)
                            ?: to.context.getString(R.string.number_format_default)
                }
                .subscribe(RxTextView.text(to))

/**
 * An empty price or a null changeRatio both give an empty optional.
 */
fun Observable<RxOptional<StockPrice>>.priceChangeRatio(): Observable<RxOptional<BigDecimal>> =
        mapOptional { it?.changeRatio }

/**
 * A missing price or ratio gives the orDefaultString text before putUnitPercent is applied.
 */
fun Observable<RxOptional<StockPrice>>.priceChangeRatioFormat(
    context: Context
): Observable<String> = this.mapOptional {
    // Asks for a sign, exactly two fraction digits, no grouping separator and no locale.
    it?.changeRatio?.let { ratio ->
        DecimalFormatter.format(
            ratio,
            enableSignPlus = true,
            fractionDigits = 2,
            enableSeparator = false,
            locale = null
        )
    }
}.orDefaultString()
        .putUnitPercent(context)

/**
 * Reformats lastTimeHMS from HHMMSS to HHMM form; a missing price or time gives the
 * date_format_hhmm_default string.
 */
fun Observable<RxOptional<StockPrice>>.priceLastTime(context: Context): Observable<String> {
    return this.mapOptional {
        it?.lastTimeHMS?.let { time ->
            val time = DateFormatter.parse(time, DateFormatType.HHMMSS, context)
            DateFormatter.format(time, DateFormatType.HHMM, context)
        }
    }
            .mapStringOrDefault(context.getString(R.string.date_format_hhmm_default))
}

/** bindPriceChangeRatio with its defaults: plain text binding, no layout request. */
fun Observable<RxOptional<StockPrice>>.bindPriceChangeRatioWithDefaults(to: TextView): Disposable =
    bindPriceChangeRatio(to)
