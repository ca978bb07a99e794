/*
 * Holds state for the stock chart screen: a chart model, an interval choice over every
 * IntervalType, and two boolean streams derived from the chart model's type, which drive the UI's
 * toggle buttons.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.chart

import jp.ne.alravel.sasanqua.enums.ChartType
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.view.components.chart.PharosChartViewModel
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.ui.views.EnumSelectViewModel
import io.reactivex.Observable

class DomesticStockDetailChartViewModel(override val kodein: Kodein) : ApplicationPropertyProvider {
    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    private val loadingSubject = createBooleanSubject(false)

    val chartViewModel = PharosChartViewModel(kodein)
    /**
     * Every IntervalType value becomes a picker option; the UI binds this through lgPicker.
     */
    val intervalViewModel = EnumSelectViewModel(IntervalType.values())

    /**
     * Each chart type value makes at most one stream emit true; for example, CANDLE gives
     * isCandleChart true and isLineChart false.
     */
    val isCandleChart: Observable<Boolean> = chartViewModel.chartTypeSubject.map { it == ChartType.CANDLE }
    val isLineChart: Observable<Boolean> = chartViewModel.chartTypeSubject.map { it == ChartType.LINE }
}
