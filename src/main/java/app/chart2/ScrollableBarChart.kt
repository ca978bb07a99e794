package app.chart2

import android.content.Context
import com.github.mikephil.charting.charts.BarChart as a_2

/**
 * Starts with panning on and scrolling off.
 */
class ScrollableBarChart(context: Context) : a_2(context), PanScrollable {
    override var isScrolling: Boolean = false
    override var shouldPan = true
}
