/*
 * Formats axis values to one decimal place.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart

import com.github.mikephil.charting.formatter.ValueFormatter
import tuple.DecimalFormatter
import java.math.BigDecimal
import com.github.mikephil.charting.components.AxisBase

class RoundedValueFormatter : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        // Math.rint rounds halves to even. For example, 0.25 becomes 2.5, then 2, then 0.2.
        val roundedNumber = (value * 10.0F).let { Math.rint(it.toDouble()).toFloat() / 10.0F }
        // The BigDecimal is built from the Float's string so it holds the short decimal form.
        return DecimalFormatter.format(BigDecimal(roundedNumber.toString()), 1)
            ?: ""
    }
}
