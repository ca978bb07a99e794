/*
 * Formats axis values as whole amounts.
 */
package app.chart

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import tuple.AmountFormat
import java.math.BigDecimal
import java.math.RoundingMode

class RoundedValueFormatter : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        // Going through the Float's string keeps its printed digits; for example, 1234.5 rounds
        // HALF_UP to 1235.
        val decimal = BigDecimal(value.toString()).setScale(0, RoundingMode.HALF_UP)
        return AmountFormat.format(decimal) ?: ""
    }
}
