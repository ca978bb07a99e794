/*
 * Turns an x position into a date label from historicalList, formatted for the current interval. A
 * missing interval gives blank text.
 */
package app.stockchart

import android.content.Context
import jp.ne.alravel.sasanqua.models.extensions.datetime
import app.mapping.enums.axisDateFormat
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import tuple.DateFormatter

class DateAxisFormatter(
    private val context: Context,
    private val chartVM: ChartViewModel
) : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        val list = chartVM.historicalList
        // With currentOffset 100 and 80 entries, positions below 20 stay blank and position 25
        // reads entry 5. With enough entries, no shift applies.
        val minValue: Int = 0.coerceAtLeast(chartVM.currentOffset - list.size)
        val i = value.toInt()
        if (i < minValue) {
            return ""
        }
        val offset = if (list.size < chartVM.currentOffset) i - minValue else i
        val data = list.getOrNull(offset)
        val date = data?.datetime()
        val interval = chartVM.interval ?: return ""
        return DateFormatter.formatDate(date, interval.axisDateFormat(context)).orEmpty()
    }
}
