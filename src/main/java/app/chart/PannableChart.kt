package app.chart

import android.content.Context
import com.github.mikephil.charting.charts.a_2
import t0.d_2
import kotlin.math.abs

class PannableChart(context: Context) : a_2(context) {

    var shouldPan = true
    var isScrolling = false

    // Highlights the entry at the touch point, or clears the highlight when it is too far away or out of view
    fun selectAt(x: Float, y: Float) {
        // Touches while scrolling leave the current highlight unchanged.
        if (isScrolling) {
            return
        }
        p(x, y).let {
            // A match more than 10 away from the touch x, or outside the visible range, clears the
            // highlight.
            if (it == null || abs(x-it.g()) > 10f || !isVisible(it)) {
                s(null, true)
            } else {
                s(it, true)
            }
        }
    }

    /**
     * Both ends of the visible range count as visible.
     */
    private fun isVisible(highlightEntry: d_2): Boolean {
        return (lowestVisibleX > highlightEntry.f() ||
                highestVisibleX < highlightEntry.f()).not()
    }

}
