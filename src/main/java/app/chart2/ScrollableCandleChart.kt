package app.chart2

import android.content.Context
import com.github.mikephil.charting.charts.CandleStickChart as c_2

/**
 * Starts with panning on and scrolling off.
 */
class ScrollableCandleChart(context: Context) : c_2(context), PanScrollable {
    override var isScrolling: Boolean = false
    override var shouldPan = true
}
