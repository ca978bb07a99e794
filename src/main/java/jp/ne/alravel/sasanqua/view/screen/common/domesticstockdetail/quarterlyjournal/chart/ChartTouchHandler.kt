package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart

import android.view.MotionEvent

import com.github.mikephil.charting.listener.ChartTouchListener

import java.lang.ref.WeakReference

/**
 * The chart is held weakly, so this handler does not keep the view alive; each callback returns
 * early once the chart is gone.
 */
internal class ChartTouchHandler<Chart : com.github.mikephil.charting.charts.b_2<*>>(private val chartRef: WeakReference<Chart>) : com.github.mikephil.charting.listener.b_2 {
    constructor(chartView: Chart) : this(WeakReference(chartView))

    override fun h(event: MotionEvent?, gesture: ChartTouchListener.ChartGesture?) {
        val chart = chartRef.get() ?: return
        // Drag highlighting stays off from h() until e() turns it back on.
        chart.setHighlightPerDragEnabled(false)
        chart.s(null, true)
    }

    override fun e(event: MotionEvent?) {
        // Only ProfitTransitionChart gets the tap selection; other chart types are ignored.
        val chart = chartRef.get() as? ProfitTransitionChart ?: return
        event?.let {
            (it.x to it.y).let { (x, y) ->
                chart.x(chart.L(x, y), chart.p(x, y))
                chart.setHighlightPerDragEnabled(true)
            }
        }
    }

    override fun a(event: MotionEvent?, gesture: ChartTouchListener.ChartGesture?) {}

    override fun b(event: MotionEvent?, scaleX: Float, scaleY: Float) {}

    override fun c(event: MotionEvent?, event1: MotionEvent?, velocityX: Float, velocityY: Float) {}

    override fun d(event: MotionEvent?) {}

    override fun f(event: MotionEvent?) {}

    override fun g(event: MotionEvent?, dX: Float, dY: Float) {}
}
