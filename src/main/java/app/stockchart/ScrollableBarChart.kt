/*
 * A BarChart with PanScrollable flags, starting unscrolled with panning allowed.
 */
package app.stockchart

import android.content.Context
import com.github.mikephil.charting.charts.BarChart

class ScrollableBarChart(context: Context) : BarChart(context), PanScrollable {
    override var isScrolling: Boolean = false
    override var shouldPan = true
}
