/*
 * Holds the chart detail screen's state as reactive subjects and plain fields. The order result
 * and price info start empty, holdings starts as an empty list, and a chart view model plus an
 * interval selector carry the chart settings. Candle and line flags are derived from the chart
 * view model's chart type stream.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.foreign

import jp.ne.alravel.sasanqua.enums.ChartType
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.models.ForeignStockForOrderResult
import jp.ne.alravel.sasanqua.models.ForeignStockHoldingResult
import jp.ne.alravel.sasanqua.models.ForeignStockPriceInfo
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.view.components.chart.PharosChartViewModel
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.ui.views.EnumSelectViewModel

class ForeignStockChartDetailViewModel(
    override val kodein: Kodein
) : ApplicationPropertyProvider {
    private val flagSubject = createBooleanSubject(false)

    /**
     * Created holding null, so observers see an empty value until a result is pushed.
     */
    val orderResultSubject = createOptionalSubject<ForeignStockForOrderResult>(null)

    val priceInfoSubject = createOptionalSubject<ForeignStockPriceInfo>(null)

    /**
     * Replaced as a whole rather than mutated in place.
     */
    var holdings: List<ForeignStockHoldingResult> = emptyList()

    val chartViewModel: PharosChartViewModel = PharosChartViewModel(kodein)
    /**
     * Offers every IntervalType value in declaration order.
     */
    val intervalSelectViewModel: EnumSelectViewModel<IntervalType> = EnumSelectViewModel(
        IntervalType.values()
    )

    /**
     * Each flag is true only for its own chart type; any other type makes both false.
     */
    val isCandleChart = chartViewModel.chartTypeSubject.map { it == ChartType.CANDLE }
    val isLineChart = chartViewModel.chartTypeSubject.map { it == ChartType.LINE }

    /**
     * Resolved by Kodein on first access rather than at construction.
     */
    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    var stockCode: String? = null

    /** Whether the account's investor rank may place foreign stock orders. */
    val canForeignStockOrder: Boolean get() = canTradeWithAccount()
    var modalKey: String? = null
    var orderKey: String? = null
}
