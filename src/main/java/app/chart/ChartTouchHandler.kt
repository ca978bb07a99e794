/*
 * Switches the chart between panning and drag-to-highlight. A long press selects the point under
 * the finger and turns panning off. Ending the gesture, or scrolling while a value is highlighted,
 * clears the highlight and turns panning back on. The chart is held only weakly, so each callback
 * that acts first returns early if the chart is gone.
 */
package app.chart

import android.view.MotionEvent
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import java.lang.ref.WeakReference

internal class ChartTouchHandler(
    private val chart: WeakReference<PannableChart>,
) : OnChartGestureListener {
    constructor(chartView: PannableChart) : this(WeakReference(chartView))

    override fun onChartDoubleTapped(me: MotionEvent?) {
    }

    override fun onChartSingleTapped(me: MotionEvent?) {
    }

    override fun onChartGestureEnd(
        me: MotionEvent?,
        lastPerformedGesture: ChartTouchListener.ChartGesture?,
    ) {
        val chart = this.chart.get() ?: return

        // Drag highlighting is switched off before the highlight is cleared, so the finger lifting
        // cannot immediately re-highlight a value.
        chart.isHighlightPerDragEnabled = false
        chart.highlightValue(null, true)
        chart.shouldPan = true
    }

    override fun onChartGestureStart(
        me: MotionEvent?,
        lastPerformedGesture: ChartTouchListener.ChartGesture?,
    ) {
    }

    override fun onChartLongPressed(me: MotionEvent?) {
        val chart = this.chart.get() ?: return
        // A long press during a scroll is ignored, so scrolling never turns into a selection.
        if (chart.isScrolling) {
            return
        }

        me
            ?.let { e ->
                Pair(e.x, e.y)
            }
            ?.let { (x, y) ->
                chart.selectAt(x, y)
                chart.isHighlightPerDragEnabled = true
                chart.shouldPan = false
            }
    }

    override fun onChartFling(
        me1: MotionEvent?,
        me2: MotionEvent?,
        velocityX: Float,
        velocityY: Float,
    ) {
    }

    override fun onChartTranslate(
        me: MotionEvent?,
        dX: Float,
        dY: Float,
    ) {
        val chart = this.chart.get() ?: return
        if (!chart.isScrolling) {
            return
        }

        // The reset runs only while something is highlighted, so plain scrolling does not repeat
        // the clear on every translate step.
        if (chart.valuesToHighlight()) {
            chart.isHighlightPerDragEnabled = false
            chart.highlightValue(null, true)
            chart.shouldPan = true
        }
    }

    override fun onChartScale(
        me: MotionEvent?,
        scaleX: Float,
        scaleY: Float,
    ) {
    }
}
