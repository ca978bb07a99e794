package chart.format

import android.content.Context
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek.LastWeekStockItem
import jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek.fillWeekHistory
import tuple.DateFormatter

/**
 * X-axis labels of the weekly letter's one-week price chart. The chart puts each quote at its slot
 * index in the week history padded by fillWeekHistory (slot 0 = the last quote before Monday or an
 * empty placeholder, then one slot per day from lastMonday to lastFriday), so the label of slot n
 * is that slot's date as month/day. Slots without a date, and values outside the slots, get an
 * empty label.
 */
class WeeklyXAxisValueFormatter(
    private val context: Context,
    stockItem: LastWeekStockItem,
    lastMonday: String?,
    lastFriday: String?
) : ValueFormatter() {
    private val slotDates: List<String?> =
        stockItem.historical?.fillWeekHistory(lastMonday, lastFriday, context)?.map { it.date } ?: emptyList()

    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        val index = Math.round(value)
        if (index < 0 || index >= slotDates.size) return ""
        val date = DateFormatter.parse(slotDates[index], "yyyy-MM-dd") ?: return ""
        return DateFormatter.format(date, context.getString(R.string.date_pattern_md)) ?: ""
    }
}
