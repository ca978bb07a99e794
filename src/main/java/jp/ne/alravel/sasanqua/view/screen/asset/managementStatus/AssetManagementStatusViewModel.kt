/*
 * Turns a profit-and-loss deposit result into the labels, colors and four-bar candle chart of an
 * asset management status screen, and drives a month picker over the months before the result's
 * base date. The result lives in an optional behavior subject that starts empty. Each observable
 * method maps it again on every emission, while formatBaseDate and formatStartPeriodLabel read its
 * current value once. selectBaseDateMonth is the only code here that sets the picker's items and
 * selection, and it works from the result passed to it rather than from the subject.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.managementStatus

import android.content.Context
import android.graphics.Paint
import com.github.mikephil.charting.components.YAxis
import app.util.isZero
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.getValueColorWithContext
import jp.ne.alravel.sasanqua.models.ProfitLossDepositResult
import jp.ne.alravel.sasanqua.view.extensions.CandleValueFormatter
import com.github.mikephil.charting.data.CandleData
import com.github.mikephil.charting.data.CandleDataSet
import com.github.mikephil.charting.data.CandleEntry
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.rx.changeColorByContext
import simplex.laguna.ui.style.styles.AppTypefaces
import simplex.laguna.ui.views.select.SingleSelectViewModel
import tuple.DateFormatter
import tuple.DecimalFormatter
import io.reactivex.Observable
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date

@RxStateful
class AssetManagementStatusViewModel {
    /**
     * Renames the property's JVM getter so it does not clash with the explicit
     * getProfitLossSubject() function below, which would otherwise have the same JVM signature.
     */
    @get:JvmName("profitLossSubjectValue")
    val profitLossSubject = createOptionalSubject<ProfitLossDepositResult>(null)
    /**
     * Each month label is the year pattern followed by the month pattern; a part that fails to
     * format becomes the common empty string instead of failing the whole label.
     */
    @RxState(isFull = true)
    val yearMonthPickerVM = SingleSelectViewModel<Date> { context, date ->
        val year = context.getString(R.string.date_pattern_yyyy_in_japanese).let {
            DateFormatter.format(date, it) ?: context.getString(R.string.common_empty)
        }
        val month = context.getString(R.string.date_pattern_m_in_japanese_end).let {
            DateFormatter.format(date, it) ?: context.getString(R.string.common_empty)
        }
        "$year$month"
    }
    private val loadingSubject = createBooleanSubject()

    // The presenter and the UI read these under other names.
    /** True once the profit and loss has loaded, false after a failure. */
    val loadedSubject get() = loadingSubject
    /**
     * Same subject object as loadedSubject and getLoadingSubject, not a separate stream.
     */
    val receiveChartResponse get() = loadingSubject
    val yearMonthPicker get() = yearMonthPickerVM
    val itemList get() = yearMonthPickerVM.itemList

    /**
     * Builds a bar set that holds one entry. The increasing, decreasing and neutral colors are all
     * the same, so a bar's color does not depend on which way it runs, and its value label uses
     * that color too.
     */
    private fun buildBarDataSet(entries: List<CandleEntry>, color: Int, context: Context): CandleDataSet {
        val set = CandleDataSet(entries, "").apply {
            increasingColor = color
            increasingPaintStyle = Paint.Style.FILL
            decreasingColor = color
            neutralColor = color
            axisDependency = YAxis.AxisDependency.LEFT
            setDrawValues(true)
            valueFormatter = CandleValueFormatter(context)
            valueTextColor = color
            valueTextSize = 12f
            setValueTypeface(AppTypefaces.tertiaryTypeface)
            barSpace = 0.29f
        }
        return set
    }

    /**
     * Creates a fresh Calendar on every access, so callers can add to it without changing the
     * Date. selectBaseDateMonth relies on this to offset each month from the base date rather than
     * cumulatively.
     */
    private val Date.calendar: Calendar
        get() {
            val calendar = Calendar.getInstance()
            calendar.time = this
            return calendar
        }

    /**
     * Reads the current result once, so the label does not follow later emissions. A missing
     * result, an unparsable base date or a failed format each returns the common empty string.
     */
    fun formatBaseDate(context: Context): String {
        val result = requireValue(profitLossSubject).value
        val empty = context.getString(R.string.common_empty)
        val pattern = context.getString(R.string.date_pattern_yyyymmdd_hyphen)
        val date = DateFormatter.parse(result?.baseDate, pattern) ?: return empty
        val year = DateFormatter.format(date, context.getString(R.string.date_pattern_yyyy_in_japanese))
            ?: return empty
        val monthDay = DateFormatter.format(date, context.getString(R.string.date_pattern_md_in_japanese))
            ?: return empty
        return listOf(year, monthDay).joinToString(context.getString(R.string.common_newline))
    }

    /**
     * Puts the smaller value first; the chart uses it as each candle's low shadow and the larger
     * as its high, whichever way the bar runs.
     */
    private fun <T : Comparable<T>> minMaxPair(first: T, second: T): Pair<T, T> =
        minOf(first, second) to maxOf(first, second)

    /**
     * Draws a waterfall. Bar 0 rises from the floor to the start asset, bar 1 moves by the
     * transfer, bar 2 moves by the evaluation profit and loss, and bar 3 drops from the end asset
     * back to the floor. Each candle's open and close are the bar's two ends. An empty result
     * gives an empty CandleData, and missing amounts count as zero.
     */
    fun chartData(context: Context): Observable<CandleData> =
        profitLossSubject.map map@{ optional ->
            val result = optional.value ?: return@map CandleData()
            val startAsset = result.startMonthTotalValue?.toBigDecimal() ?: BigDecimal.ZERO
            val endAsset = result.baseDateTotalValue?.toBigDecimal() ?: BigDecimal.ZERO
            val paymentAsset = result.transfer?.totalValue?.toBigDecimal() ?: BigDecimal.ZERO
            val evaluationProfitLoss = result.profitLoss?.totalValue?.toBigDecimal() ?: BigDecimal.ZERO

            // 1. 評価損益推移グラフ
            CandleData().apply {
                // Top of the transfer bar and bottom of the profit-and-loss bar.
                val adjustedPaymentAsset = startAsset + paymentAsset
                val chartMax = maxOf(startAsset, adjustedPaymentAsset, endAsset)

                val chartMinFake = minOf(startAsset, adjustedPaymentAsset, endAsset)
                // Example: start 100, transfer 20 and end 90 give a max of 120, a smallest value
                // of 90, a range of 30 and a floor of 90 − 45 = 45. Equal values give a range of 0
                // and a floor of 0, and a floor that would go below zero is clamped to 0.
                val chartRange = chartMax - chartMinFake
                // Lower the chart floor below the smallest value by 1.5 times the range, but not below zero
                val chartMin = if (chartRange.isZero()) {
                    BigDecimal.ZERO
                } else {
                    (chartMinFake - chartRange * BigDecimal.valueOf(1.5))
                        .let { maxOf(it, BigDecimal.ZERO) }
                }

                // ダミーのバーを表示するために追加
                val startAssetDummyMinMaxPair = minMaxPair(chartMin, startAsset)
                // Opens at the floor and closes at the start asset. Its payload pairs false with
                // the start amount, while the transfer and profit-and-loss bars pair true with
                // their own change.
                val startAssetDummyData = listOf(
                    CandleEntry(
                        0f,
                        startAssetDummyMinMaxPair.second.toFloat(),
                        startAssetDummyMinMaxPair.first.toFloat(),
                        chartMin.toFloat(),
                        startAsset.toFloat(),
                        false to startAsset
                    )
                )
                val startAssetDummyColor = context.getColorFromTheme(R.attr.lg_color_management_status_bar_chart)
                addDataSet(buildBarDataSet(startAssetDummyData, startAssetDummyColor, context))

                // 入出金時のバーを表示するために追加
                val paymentAssetMinMaxPair = minMaxPair(startAsset, adjustedPaymentAsset)
                val paymentAssetData = listOf(
                    CandleEntry(
                        1f,
                        paymentAssetMinMaxPair.second.toFloat(),
                        paymentAssetMinMaxPair.first.toFloat(),
                        startAsset.toFloat(),
                        adjustedPaymentAsset.toFloat(),
                        true to paymentAsset
                    )
                )
                val paymentAssetColor = context.getColorFromTheme(R.attr.lg_color_account_statement)
                val paymentAssetDataSet = buildBarDataSet(paymentAssetData, paymentAssetColor, context)
                addDataSet(paymentAssetDataSet)

                // 評価損益分のバーを表示するために追加
                val evaluationProfitLossMinMaxPair = minMaxPair(adjustedPaymentAsset, endAsset)
                val evaluationProfitLossData = listOf(
                    CandleEntry(
                        2f,
                        evaluationProfitLossMinMaxPair.second.toFloat(),
                        evaluationProfitLossMinMaxPair.first.toFloat(),
                        adjustedPaymentAsset.toFloat(),
                        endAsset.toFloat(),
                        true to evaluationProfitLoss
                    )
                )
                // Color comes from the raw profit-and-loss total, which may still be null here,
                // unlike the zero used for the bar's height.
                val evaluationProfitLossColor = result.profitLoss?.totalValue
                    ?.toBigDecimal()
                    .getValueColorWithContext(context)
                val evaluationProfitLossDataSet = buildBarDataSet(evaluationProfitLossData, evaluationProfitLossColor, context)
                addDataSet(evaluationProfitLossDataSet)

                // ダミーのバーを表示するために追加
                val endAssetDummyMinMaxPair = minMaxPair(endAsset, chartMin)
                // Runs from the end asset down to the floor, the reverse of bar 0, and reuses bar
                // 0's color so the two outer bars match.
                val endAssetDummyData = listOf(
                    CandleEntry(
                        3f,
                        endAssetDummyMinMaxPair.second.toFloat(),
                        endAssetDummyMinMaxPair.first.toFloat(),
                        endAsset.toFloat(),
                        chartMin.toFloat(),
                        false to endAsset
                    )
                )
                val endAssetDummyDataSet = buildBarDataSet(endAssetDummyData, startAssetDummyColor, context)
                addDataSet(endAssetDummyDataSet)
            }
        }

    /**
     * A missing result or total passes null to the formatter; the fallback text comes from
     * mapStringOrDefault.
     */
    fun profitLoss(): Observable<String> = profitLossSubject.mapOptional { result ->
        val profitLoss = result?.profitLoss?.totalValue?.toBigDecimal()
        DecimalFormatter.format(profitLoss, enableSignPlus = true)
    }.mapStringOrDefault()

    /**
     * Passes the raw total, possibly null, on to the context-based color mapping.
     */
    fun profitLossColor(context: Context): Observable<Int> = profitLossSubject.mapOptional { result ->
        val profitLoss = result?.profitLoss?.totalValue?.toBigDecimal()
        profitLoss
    }.changeColorByContext(context)

    /**
     * Parses like formatBaseDate, but joins year and month-day with no separator, updates on every
     * emission, and gives the default date text instead of the empty string on any failure.
     */
    fun singleLineBaseDateLabel(context: Context): Observable<String> = profitLossSubject.map map@{ result ->
        val defaultDate = context.getString(R.string.date_format_yyyymd_in_japanese_default)
        val data = result.value ?: return@map defaultDate
        val pattern = context.getString(R.string.date_pattern_yyyymmdd_hyphen)
        val date = DateFormatter.parse(data.baseDate, pattern) ?: return@map defaultDate
        val year = DateFormatter.format(date, context.getString(R.string.date_pattern_yyyy_in_japanese))
            ?: return@map defaultDate
        val monthDay = DateFormatter.format(date, context.getString(R.string.date_pattern_md_in_japanese))
            ?: return@map defaultDate
        "$year$monthDay"
    }

    /**
     * Reads the current result once. The start period is parsed as a four-digit year followed by a
     * two-digit month, and any failure gives the common empty string.
     */
    fun formatStartPeriodLabel(context: Context): String {
        val result = requireValue(profitLossSubject).value
        val empty = context.getString(R.string.common_empty)
        val date = DateFormatter.parse(result?.startPeriodMonth, "yyyyMM") ?: return empty
        val year = DateFormatter.format(date, context.getString(R.string.date_pattern_yyyy_in_japanese))
            ?: return empty
        val month = DateFormatter.format(date, context.getString(R.string.date_pattern_m_in_japanese_end))
            ?: return empty
        return listOf(year, month).joinToString(context.getString(R.string.common_newline))
    }

    /**
     * If either date fails to parse, this returns before touching the picker.
     */
    fun selectBaseDateMonth(context: Context, result: ProfitLossDepositResult) {
        val startPeriod = result.startPeriodMonth.let { startDate ->
            DateFormatter.parse(startDate, "yyyyMM")
        } ?: return
        val baseDate = result.baseDate.let { baseDate ->
            DateFormatter.parse(baseDate, context.getString(R.string.date_pattern_yyyymmdd_hyphen))
        } ?: return

        // The months from 61 months to 1 month before the base date
        val months = (-61..-1).map { m ->
            baseDate.calendar.apply { add(Calendar.MONTH, m) }.time
        }
        // The 61 items run oldest first, each built from the base date with its own calendar.
        // Items are set before selection, so the Date selected below is one of the list's own
        // instances.
        yearMonthPickerVM.setItems(months)

        // Selects the month matching the start period's year and month. If the start period lies
        // outside the 61 months, selectItem is not called at all.
        months
            .filter { it.calendar.get(Calendar.YEAR) == startPeriod.calendar.get(Calendar.YEAR) }
            .firstOrNull { it.calendar.get(Calendar.MONTH) == startPeriod.calendar.get(Calendar.MONTH) }
            ?.let {
                yearMonthPickerVM.selectItem(it)
            }
    }

    /**
     * Returns the same subject instance, so a value pushed into it reaches every observable above.
     */
    fun getProfitLossSubject(): BehaviorSubject<RxOptional<ProfitLossDepositResult>> = profitLossSubject
    fun getLoadingSubject(): BehaviorSubject<Boolean> = loadingSubject
}

/** The month picked. */
val SingleSelectViewModel<Date>.selectedDate: Date get() = selectedValue

/** The month picked, on each change. */
val SingleSelectViewModel<Date>.selected get() = selectedItem
