package app.chart

import com.github.mikephil.charting.components.AxisBase as a_2
import com.github.mikephil.charting.formatter.ValueFormatter as e_2
import tuple.AmountFormat
import java.math.BigDecimal
import java.math.RoundingMode

class RoundedValueFormatter : e_2() {
    override fun getAxisLabel(value: Float, axis: a_2?): String {
        // Going through toString avoids float binary noise, so 2.5 rounds half up to 3.
        val decimal = BigDecimal(value.toString()).setScale(0, RoundingMode.HALF_UP)
        return AmountFormat.format(decimal) ?: ""
    }
}
