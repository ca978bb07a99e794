/*
 * Labels x-axis positions with the date of the matching historical entry, formatted for the
 * current interval type. Blank leading slots, missing entries and a null interval type give an
 * empty label.
 */
package jp.ne.alravel.sasanqua.view.screen.market.indexdetail.chart

import android.content.Context
import app.mapping.enums.axisDateFormat
import jp.ne.alravel.sasanqua.models.extensions.datetime
import tuple.DateFormatter
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

class IndexDetailXAxisFormatter(
    private val context: Context,
    private val chartVM: IndexChartDataSource
): ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        return chartVM.historicalData
            .let {
                // For example, count 10 with 7 entries gives 3: values 0 to 2 return an empty
                // label, and value 5 reads entry 2.
                val returnValue = 0.coerceAtLeast(chartVM.count - it.size)
                if (value.toInt() < returnValue) {
                    return ""
                }


                // データ件数が表示件数に満たない場合は、先頭の空き分だけインデックスをずらす
                val index =
                    if (it.size < chartVM.count) value.toInt() - returnValue else value.toInt()
                it.getOrNull(index)
            }
            ?.datetime()
            .let { date ->
                val type = chartVM.intervalType ?: return ""
                return@let DateFormatter.format(date, type.axisDateFormat(context))
            } ?: ""
    }
}
