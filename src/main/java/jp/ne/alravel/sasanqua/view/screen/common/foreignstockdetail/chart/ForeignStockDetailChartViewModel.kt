/*
 * Holds the state the chart panel binds to: a chart view model built from the injected Kodein, an
 * interval selector over all IntervalType values, and two boolean streams.
 */
package jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.chart

import jp.ne.alravel.sasanqua.enums.ChartType
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.view.components.chart.PharosChartViewModel
import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.ForeignStockDetailViewModel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.ui.views.EnumSelectViewModel

class ForeignStockDetailChartViewModel(override val kodein: Kodein) : KodeinAware {

    val foreignStockViewModel: ForeignStockDetailViewModel by instance()

    val chartViewModel =PharosChartViewModel(kodein)

    val intervalSelectViewModel =
        EnumSelectViewModel(IntervalType.values())
    /**
     * Both streams map chartTypeSubject, so they emit whenever it does.
     */
    val isCandleChart =
        chartViewModel.chartTypeSubject.map { it == ChartType.CANDLE }
    val isLineChart =
        chartViewModel.chartTypeSubject.map { it == ChartType.LINE }
}
