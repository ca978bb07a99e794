/*
 * Holds the latest price, price time, change and change ratio for one quick-detail channel in
 * BehaviorSubjects of optionals, and turns them into display strings and colours. Two sources feed
 * the same subjects: updateFromStockPrice takes a StockPrice and updateFromQuickDetailPrice takes
 * a QuickDetailPrice, so for each field the most recent call wins. Only the QuickDetailPrice path
 * also folds into priceUpdateModel, which builds up across calls until reset empties every
 * subject. The top-level extension functions read the exposed subjects and map them into formatted
 * or coloured Observables for binding.
 */
package jp.ne.alravel.sasanqua.view.components.quickstream

import android.content.Context
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal
import java.time.format.DateTimeFormatter
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.rx.putUnitPercent
import jp.ne.alravel.sasanqua.extensions.rx.putUnitYen
import jp.ne.alravel.sasanqua.models.StockPrice
import jp.ne.alravel.sasanqua.models.quick.QuickDetailPrice
import jp.ne.alravel.sasanqua.models.quick.QuickDetailPriceUpdateModel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.utils.DateFormatType
import simplex.laguna.ui.rx.changeColorByContext
import tuple.DateFormatter
import tuple.DecimalFormatter

class QuickDetailChannelViewModel(override val kodein: Kodein) : KodeinAware {
    val applicationContext: Context by instance()

    /**
     * Within this class only reset writes this subject. It is exposed as
     * observableQuickDetailPrice so that values can be pushed in through that property.
     */
    private val quickDetailPrice = createOptionalSubject<QuickDetailPrice>()
    private val priceUpdateModel = createOptionalSubject<QuickDetailPriceUpdateModel>()

    private val lastPrice = createOptionalSubject<BigDecimal>()

    private val lastTimeText = createOptionalSubject<String>()

    private val change = createOptionalSubject<BigDecimal>()

    private val changeRatio = createOptionalSubject<BigDecimal>()

    val observableLastPrice: BehaviorSubject<RxOptional<BigDecimal>>
        get() = lastPrice

    val observableLastTimeText: BehaviorSubject<RxOptional<String>>
        get() = lastTimeText

    val observableChange: BehaviorSubject<RxOptional<BigDecimal>>
        get() = change

    val observableChangeRatio: BehaviorSubject<RxOptional<BigDecimal>>
        get() = changeRatio

    val observableQuickDetailPrice: BehaviorSubject<RxOptional<QuickDetailPrice>>
        get() = quickDetailPrice

    val observablePriceUpdateModel: BehaviorSubject<RxOptional<QuickDetailPriceUpdateModel>>
        get() = priceUpdateModel

    /**
     * Empties all six subjects, including the accumulated priceUpdateModel, so the next
     * QuickDetailPrice update starts from a fresh model.
     */
    fun reset() {
        lastPrice.onNextOptional(null)
        lastTimeText.onNextOptional(null)
        change.onNextOptional(null)
        changeRatio.onNextOptional(null)
        priceUpdateModel.onNextOptional(null)
        quickDetailPrice.onNextOptional(null)
    }

    fun updateFromStockPrice(stockPrice: StockPrice?) {
        // A null stock price leaves every subject unchanged instead of clearing it.
        stockPrice ?: return

        lastPrice.onNextOptional(stockPrice.last)

        // The raw time is parsed as HHMMSS and re-rendered with the date_pattern_hmm resource.
        // When there is no time, the old text is cleared so that a stale time never sits next to a
        // new price.
        stockPrice.lastTimeHMS?.let {
            lastTimeText.onNextOptional(
                DateFormatter.format(
                    DateFormatter.parse(it, DateFormatType.HHMMSS, applicationContext),
                    applicationContext.getString(R.string.date_pattern_hmm),
                ),
            )
        } ?: lastTimeText.onNextOptional(null)

        change.onNextOptional(stockPrice.change)
        changeRatio.onNextOptional(stockPrice.changeRatio)
    }

    fun updateFromQuickDetailPrice(price: QuickDetailPrice?) {
        price ?: return
        // Without a last price the whole update is skipped, so the values from an earlier source
        // stay on screen.
        price.lastPrice ?: return

        lastPrice.onNextOptional(price.lastPrice)
        // A missing lastPriceTime pushes null, which clears the time text.
        lastTimeText.onNextOptional(
            price.lastPriceTime?.format(DateTimeFormatter.ofPattern(applicationContext.getString(R.string.date_pattern_hmm))),
        )
        change.onNextOptional(price.change)
        changeRatio.onNextOptional(price.changeRatio)
        // Builds on the current model, or on a fresh one after reset or on first use, so
        // successive prices accumulate in a single model.
        priceUpdateModel.onNextOptional((priceUpdateModel.currentOptionalValue ?: QuickDetailPriceUpdateModel()).update(price))
    }
}

fun QuickDetailChannelViewModel.changeColor(context: Context): Observable<Int> =
    observableChange.changeColorByContext(context)

fun QuickDetailChannelViewModel.changeRatioColor(context: Context): Observable<Int> =
    observableChangeRatio.changeColorByContext(context)

/**
 * The value keeps its own scale, so 12.50 stays at two decimals. An empty value falls back to the
 * empty_default string before the yen unit is appended.
 */
fun QuickDetailChannelViewModel.formattedChange(context: Context): Observable<String> =
    observableChange.mapOptional { DecimalFormatter.formatBigDecimal(it, it?.scale(), true) }
        .mapStringOrDefault(context.getString(R.string.empty_default)).putUnitYen(
            context,
        )

fun QuickDetailChannelViewModel.formattedChangeRatio(context: Context): Observable<String> =
    observableChangeRatio.mapOptional { DecimalFormatter.formatBigDecimal(it, it?.scale(), true) }
        .mapStringOrDefault(context.getString(R.string.empty_default)).putUnitPercent(context)

/**
 * Unlike change and ratio, this call omits the third formatting argument and appends no unit.
 */
fun QuickDetailChannelViewModel.formattedCurrentPrice(context: Context): Observable<String> =
    observableLastPrice.mapOptional { DecimalFormatter.formatBigDecimal(it, it?.scale()) }
        .mapStringOrDefault(context.getString(R.string.empty_default))

/**
 * The text is already formatted upstream, so only the empty case needs a default.
 */
fun QuickDetailChannelViewModel.formattedLastTime(context: Context): Observable<String> =
    observableLastTimeText
        .mapStringOrDefault(context.getString(R.string.date_format_hhmm_default))
