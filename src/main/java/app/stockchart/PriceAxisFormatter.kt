/*
 * Labels price axis values rounded half-up to fractionDigits, with grouping separators.
 */
package app.stockchart

import java.math.BigDecimal
import java.math.RoundingMode
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import tuple.DecimalFormatter

class PriceAxisFormatter(
    private val vm: ChartViewModel,
    private val fractionDigits: Int
) : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        // Building from the float's text makes 1.005f round to 1.01 at two digits, where its exact
        // binary value would give 1.00.
        return DecimalFormatter.format(
            BigDecimal(value.toString()).setScale(fractionDigits, RoundingMode.HALF_UP),
            fractionDigits,
            enableSeparator = true
        ).orEmpty()
    }
}
