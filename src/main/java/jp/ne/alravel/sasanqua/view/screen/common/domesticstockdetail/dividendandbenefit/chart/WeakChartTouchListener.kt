package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.dividendandbenefit.chart

import android.view.MotionEvent
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import java.lang.ref.WeakReference
import util.Pair2

/**
 * Holds the chart only weakly, so this listener never keeps a discarded chart alive; every handler
 * returns early once the chart is gone.
 */
class WeakChartTouchListener<Chart : BarLineChartBase<*>>(
    private val chartRef: WeakReference<Chart>
) : OnChartGestureListener {

    constructor(chartView: Chart) : this(WeakReference(chartView))

    override fun e(me: MotionEvent?) {
        val chartView = chartRef.get() ?: return

        me?.let {
            // Skips highlighting unless both touch coordinates are non-null.
            val (x, y) = Pair2.ofNotNull(it.x, it.y) ?: return
            chartView.highlightAtTouch(x, y)
            // Drag highlighting is switched on only after the touched point has been highlighted.
            chartView.setHighlightPerDragEnabled(true)
        }
    }

    override fun h(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
        val chartView = chartRef.get() ?: return
        // Drag highlighting is switched off again here, so it stays enabled only between these two
        // callbacks.
        chartView.setHighlightPerDragEnabled(false)
        chartView.s(null, true)
    }

    override fun a(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {}
    override fun b(me: MotionEvent?, x: Float, y: Float) {}
    override fun onChartFling(me1: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float) {}
    override fun d(me: MotionEvent?) {}
    override fun f(me: MotionEvent?) {}
    override fun g(me: MotionEvent?, x: Float, y: Float) {}
}
