/*
 * Reacts to gestures on a bar/line chart that is held only weakly. A long press on a
 * ProfitTransitionChart selects the entry under the finger and turns on drag highlighting. The end
 * of any gesture turns drag highlighting off again and clears the highlight. All other gesture
 * callbacks are left empty.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart

import android.view.MotionEvent

import com.github.mikephil.charting.listener.ChartTouchListener

import java.lang.ref.WeakReference
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.listener.OnChartGestureListener

internal class ChartTouchHandler<Chart : BarLineChartBase<*>>(private val chartRef: WeakReference<Chart>) : OnChartGestureListener {
    constructor(chartView: Chart) : this(WeakReference(chartView))

    override fun onChartGestureEnd(event: MotionEvent?, gesture: ChartTouchListener.ChartGesture?) {
        // If the chart has already been garbage-collected, the gesture is ignored.
        val chart = chartRef.get() ?: return
        chart.setHighlightPerDragEnabled(false)
        chart.highlightValue(null, true)
    }

    override fun onChartLongPressed(event: MotionEvent?) {
        // Charts of any other type get no long-press selection.
        val chart = chartRef.get() as? ProfitTransitionChart ?: return
        event?.let {
            (it.x to it.y).let { (x, y) ->
                chart.onValueSelected(chart.getEntryByTouchPoint(x, y), chart.getHighlightByTouchPoint(x, y))
                // This is enabled only after the long press, so a drag that follows moves the
                // highlight until onChartGestureEnd.
                chart.setHighlightPerDragEnabled(true)
            }
        }
    }

    override fun onChartGestureStart(event: MotionEvent?, gesture: ChartTouchListener.ChartGesture?) {}

    override fun onChartScale(event: MotionEvent?, scaleX: Float, scaleY: Float) {}

    override fun onChartFling(event: MotionEvent?, event1: MotionEvent?, velocityX: Float, velocityY: Float) {}

    override fun onChartDoubleTapped(event: MotionEvent?) {}

    override fun onChartSingleTapped(event: MotionEvent?) {}

    override fun onChartTranslate(event: MotionEvent?, dX: Float, dY: Float) {}
}
