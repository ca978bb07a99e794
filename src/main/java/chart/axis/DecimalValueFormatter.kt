/*
 * Labels axis values with a fixed number of decimals and thousands separators.
 */
package chart.axis

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import java.math.BigDecimal
import java.math.RoundingMode
import tuple.DecimalFormatter

/**
 * Axis labels with [fractionDigits] decimals, rounded half up, with thousands separators.
 */
class DecimalValueFormatter(private val fractionDigits: Int) : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        // Parsing value.toString() rounds the printed digits, so 1.005f becomes 1.01 at two
        // decimals; a null result gives an empty label.
        return DecimalFormatter.format(
            BigDecimal(value.toString()).setScale(fractionDigits, RoundingMode.HALF_UP),
            fractionDigits,
            enableSeparator = true
        ).orEmpty()
    }
}
