/*
 * Maps x-axis positions to date labels by indexing the view model's current x-axis label list, and
 * returns an empty string for positions outside that list.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.dividendandbenefit.chart

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import simplex.laguna.core.rx.blockingLatestNonNull
import kotlin.math.ceil
import kotlin.math.floor

class DividendDateAxisFormatter(
    private val chartViewModel: DomesticStockDividendTransitionChartViewModel
) : ValueFormatter() {

    override fun getAxisLabel(value: Float, axis: AxisBase?): String? {
        val labels = chartViewModel.xAxisLabels.blockingLatestNonNull()
        // Both floor and ceil must fall in 0..size-1. With 4 labels, 2.3 shows labels[2] but 3.5
        // fails because ceil gives 4.
        return if (floor(value.toDouble()).toFloat().toInt() >= 0 &&
            ceil(value.toDouble()).toFloat().toInt() <= labels.size - 1
        ) {
            labels[value.toInt()]
        } else ""
    }
}
