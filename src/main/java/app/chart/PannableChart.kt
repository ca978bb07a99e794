package app.chart

import android.content.Context
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.highlight.Highlight
import kotlin.math.abs

class PannableChart(context: Context) : BarChart(context) {

    var shouldPan = true
    var isScrolling = false

    // Highlights the entry at the touch point, or clears the highlight when it is too far away or out of view
    fun selectAt(x: Float, y: Float) {
        // Touches while scrolling leave the current highlight unchanged.
        if (isScrolling) {
            return
        }
        getHighlightByTouchPoint(x, y).let {
            // A match more than 10 away from the touch x, or outside the visible range, clears the
            // highlight.
            if (it == null || abs(x-it.xPx) > 10f || !isVisible(it)) {
                highlightValue(null, true)
            } else {
                highlightValue(it, true)
            }
        }
    }

    /**
     * Both ends of the visible range count as visible.
     */
    private fun isVisible(highlightEntry: Highlight): Boolean {
        return (lowestVisibleX > highlightEntry.x ||
                highestVisibleX < highlightEntry.x).not()
    }

}
