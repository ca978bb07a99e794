/*
 * Drives highlighting on a bar or line chart through gestures, holding the chart only weakly so
 * the listener does not keep it alive. A long press highlights the touched entry and turns on drag
 * highlighting. When the gesture ends, drag highlighting is turned off and the highlight is
 * cleared. Every handler returns early once the chart has been collected. The remaining callbacks
 * do nothing.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.dividendandbenefit.chart

import android.view.MotionEvent
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import java.lang.ref.WeakReference

class WeakChartTouchListener<Chart : BarLineChartBase<*>>(
    private val chartRef: WeakReference<Chart>
) : OnChartGestureListener {

    constructor(chartView: Chart) : this(WeakReference(chartView))

    override fun onChartLongPressed(me: MotionEvent?) {
        val chartView = chartRef.get() ?: return

        me?.let {
            chartView.highlightAtTouch(it.x, it.y)
            // Enabling drag highlighting lets the highlight follow the finger after the long
            // press.
            chartView.setHighlightPerDragEnabled(true)
        }
    }

    override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
        val chartView = chartRef.get() ?: return
        chartView.setHighlightPerDragEnabled(false)
        // Passing true notifies the chart's selection listener that the highlight was cleared.
        chartView.highlightValue(null, true)
    }

    override fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {}
    override fun onChartScale(me: MotionEvent?, x: Float, y: Float) {}
    override fun onChartFling(me1: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float) {}
    override fun onChartDoubleTapped(me: MotionEvent?) {}
    override fun onChartSingleTapped(me: MotionEvent?) {}
    override fun onChartTranslate(me: MotionEvent?, x: Float, y: Float) {}
}
