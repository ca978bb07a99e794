/*
 * Maps an x-axis value to the label at that index in the view model's latest x-axis label list, or
 * to an empty label when the value is out of range.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart

import kotlin.math.ceil
import kotlin.math.floor

import com.github.mikephil.charting.components.AxisBase

import com.github.mikephil.charting.formatter.ValueFormatter

import simplex.laguna.core.rx.blockingLatestNonNull

internal class SalesAmountLabelFormatter(private val chartVM: DomesticStockSalesAmountTransitionChartViewModel) : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String? {
        val labels = chartVM.xAxisLabels.blockingLatestNonNull()
        // Both floor and ceil must be valid indices. With four labels, 2.5 gives labels[2]; with
        // three labels, 2.5 gives "".
        return if (labels.indices.contains(floor(value).toInt()) && labels.indices.contains(ceil(value).toInt())) {
            labels[value.toInt()]
        } else {
            ""
        }
    }
}
