/*
 * Formats y-axis values as amounts, except that when the view model reports all-zero data, small
 * values get fixed labels so the axis still shows a scale.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.dividendandbenefit.chart

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import simplex.laguna.core.rx.blockingLatestNonNull
import tuple.DecimalFormatter
import java.math.BigDecimal
import java.math.RoundingMode

class DividendYAxisFormatter(
    private val chartViewModel: DomesticStockDividendTransitionChartViewModel
) : ValueFormatter() {

    private val labels = listOf("0", "10", "20")

    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        return if (chartViewModel.isAllZeroData.blockingLatestNonNull()) {
            when {
                // Values at or below 0 show "0", values in (0,1) show "10", values in [1,2] show
                // "20", and larger values are formatted normally.
                value <= 0f -> labels[0]
                value > 0f && value < 1f -> labels[1]
                value >= 1f && value <= 2f -> labels[2]
                else -> DecimalFormatter.AmountFormat(
                    BigDecimal(value.toString()).setScale(2, RoundingMode.HALF_UP)
                ) ?: ""
            }
        } else {
            // Rounding value.toString() HALF_UP to two places turns 12.345f into 12.35, and a null
            // format result becomes "".
            DecimalFormatter.AmountFormat(
                BigDecimal(value.toString()).setScale(2, RoundingMode.HALF_UP)
            ) ?: ""
        }
    }
}
