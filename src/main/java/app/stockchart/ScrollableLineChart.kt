/*
 * A line chart carrying both PanScrollable flags, starting not scrolling with panning on.
 */
package app.stockchart

import android.content.Context
import com.github.mikephil.charting.charts.LineChart

class ScrollableLineChart(context: Context) : LineChart(context), PanScrollable {
    override var isScrolling: Boolean = false
    override var shouldPan = true
}
