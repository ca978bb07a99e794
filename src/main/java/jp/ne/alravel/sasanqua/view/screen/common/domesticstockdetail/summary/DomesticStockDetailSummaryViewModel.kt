/*
 * Gathers the state of the domestic stock summary screen from view models taken out of Kodein and
 * combines it into observables for the view. The highlight state from highlightViewModel is joined
 * with the chart type and selected interval from chartViewModel. Together they decide which
 * highlight view shows and what date text it carries.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import android.content.Context
import app.mapping.enums.tooltipDateFormat
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.extensions.rx.toDecimal
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.DomesticStockAssetViewModel
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.DomesticStockQuoteViewModel
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.DomesticStockViewModel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.direct
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.formatNumber
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import tuple.DateFormatter
import io.reactivex.Observable
import java.util.Date

class DomesticStockDetailSummaryViewModel(override val kodein: Kodein) : KodeinAware {

    val applicationPropertyRepository by instance<ApplicationPropertyRepository>()
    private val stockViewModel by instance<DomesticStockViewModel>()
    val assetViewModel by instance<DomesticStockAssetViewModel>()
    val priceViewModel = DomesticStockDetailSummaryPriceViewModel(kodein.direct.instance<DomesticStockQuoteViewModel>())
    /**
     * Runs during construction, so it must stay below stockViewModel, whose delegate is read here.
     */
    val tradingUnit = stockViewModel.stockResult
            .mapOptional { it?.tradingUnit }
            .toDecimal()
            .formatNumber()
    val corporationViewModel = DomesticStockDetailSummaryCorporationViewModel(kodein)
    @field:RxState val chartViewModel = DomesticStockDetailSummaryChartViewModel(
            exchange = stockViewModel.exchangeType,
            initialInterval = stockViewModel.interval)
    val highlightViewModel = DomesticStockDetailSummaryHighlightViewModel()

    /**
     * True only while a highlight is shown on a line chart; combineLatest emits nothing until both
     * sources have emitted.
     */
    val isLineHighlighted = Observable.combineLatest(
            highlightViewModel.isHighlighted,
            chartViewModel.isLineChart
    ) { first: Boolean, second: Boolean -> first && second }


    val isCandleHighlighted = Observable.combineLatest(
            highlightViewModel.isHighlighted,
            chartViewModel.isCandleChart
    ) { first: Boolean, second: Boolean -> first && second }

    // 上記の変数で保持しているグラフ上で選択された日時のObservableを返す
    fun highlightedFormattedDate(context: Context): Observable<String> =
        highlightViewModel.highlightedDate.withLatestFrom(
            chartViewModel.intervalSelect.selectedItem,
            { t1: RxOptional<Date>, t2: RxOptional<IntervalType> ->
                val date = t1.value
                // withLatestFrom emits only when highlightedDate emits. It drops dates that arrive
                // before any interval is selected, and it does not re-format when only the
                // interval changes.
                val intervalType = t2.value

                when {
                    // If either value is missing, the optional is empty and mapStringOrDefault is
                    // given the common_empty string as the fallback; otherwise the date is
                    // formatted with the tooltip pattern for the interval.
                    date == null || intervalType == null -> RxOptional<String>(null)
                    else -> RxOptional<String>(DateFormatter.format(date, tooltipDateFormat(intervalType, context)))
                }
            }
        ).mapStringOrDefault(context.getString(R.string.common_empty))

}
