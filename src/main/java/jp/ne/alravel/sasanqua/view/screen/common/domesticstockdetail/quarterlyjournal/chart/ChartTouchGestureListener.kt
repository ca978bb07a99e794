/*
 * Turns chart gestures into a press-and-drag highlight. A long press on a SalesAmountBarChart
 * selects the bar under the finger and enables drag highlighting. When the gesture ends, drag
 * highlighting is turned off and the highlight is cleared. The chart is held weakly, so each
 * callback returns quietly once the chart has been collected.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart

import android.view.MotionEvent
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import java.lang.ref.WeakReference

class ChartTouchGestureListener<Chart : BarLineChartBase<*>>(private val chartRef: WeakReference<Chart>) : OnChartGestureListener {
    constructor(chartView: Chart) : this(WeakReference(chartView))

    override fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
        // NOP
    }

    override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
        (chartRef.get() ?: return).apply {
            isHighlightPerDragEnabled = false
            highlightValue(null, true)
        }
    }

    override fun onChartLongPressed(me: MotionEvent?) {
        (chartRef.get() as? SalesAmountBarChart ?: return).apply {
            val coordinate = me?.let { Pair(it.x, it.y) } ?: return
            val entry = getEntryByTouchPoint(coordinate.first, coordinate.second)
            // onValueSelected is called directly, so the highlight appears without waiting for a
            // tap.
            onValueSelected(entry, getHighlightByTouchPoint(coordinate.first, coordinate.second))
            // Drag highlighting is enabled only after a long press and is turned off again by
            // onChartGestureEnd.
            isHighlightPerDragEnabled = true
        }
    }

    override fun onChartDoubleTapped(me: MotionEvent?) {
        // NOP
    }

    override fun onChartSingleTapped(me: MotionEvent?) {
        // NOP
    }

    override fun onChartFling(me1: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float) {
        // NOP
    }

    override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {
        // NOP
    }

    override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {
        // NOP
    }
}
