/*
 * A CandleStickChart with PanScrollable flags, starting unscrolled with panning allowed.
 */
package app.stockchart

import android.content.Context
import com.github.mikephil.charting.charts.CandleStickChart

class ScrollableCandleChart(context: Context) : CandleStickChart(context), PanScrollable {
    override var isScrolling: Boolean = false
    override var shouldPan = true
}
