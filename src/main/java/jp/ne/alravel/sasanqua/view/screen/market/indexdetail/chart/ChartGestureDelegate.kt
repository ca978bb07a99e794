/*
 * Turns a long press into a highlight-drag mode on the chart and publishes the chart's horizontal
 * scroll position. A long press counts only after onChartGestureStart has set dragging, and only
 * while the chart is not scrolling. It then highlights the entry under the finger, enables
 * per-drag highlighting and clears shouldPan, which IndexDetailChartTouchListener reads to send
 * later moves to its highlight drag. onChartGestureEnd undoes all three and resets dragging. The
 * chart is held weakly, so each callback that needs it returns early once it is gone.
 */
package jp.ne.alravel.sasanqua.view.screen.market.indexdetail.chart

import android.view.MotionEvent
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import io.reactivex.subjects.BehaviorSubject
import java.lang.ref.WeakReference

class ChartGestureDelegate<Chart: BarLineChartBase<*>>(
    private val chartRef: WeakReference<Chart>,
    private val offsetXSubject: BehaviorSubject<Float> = BehaviorSubject.createDefault(0f)
): OnChartGestureListener
        where Chart: IndexDetailChart {

    constructor(chartView: Chart): this(WeakReference(chartView))

    // Gets chart.lowestVisibleX on each translate; with the default subject it starts at 0 and
    // replays the latest value to new subscribers.
    val offsetX
        get() = this.offsetXSubject

    private var dragging = false

    override fun onChartGestureStart(event: MotionEvent?, gesture: ChartTouchListener.ChartGesture?) {
        dragging = true
    }

    override fun onChartDoubleTapped(event: MotionEvent?) {

    }

    override fun onChartSingleTapped(event: MotionEvent?) {

    }

    override fun onChartLongPressed(event: MotionEvent?) {
        if (!dragging) return

        val chart = chartRef.get() ?: return
        if (chart.isScrolling) {
            return
        }

        event
            ?.let { it.x to it.y }
            ?.let { (x, y) ->
                chart.selectHighlightAt(x, y)
                chart.setHighlightPerDragEnabled(true)
                chart.shouldPan = false
            }
    }

    override fun onChartScale(event: MotionEvent?, dX: Float, dY: Float) {

    }

    override fun onChartGestureEnd(event: MotionEvent?, gesture: ChartTouchListener.ChartGesture?) {
        val chart = chartRef.get() ?: return
        chart.apply {
            setHighlightPerDragEnabled(false)
            highlightValue(null, true)
            shouldPan = true
        }
        dragging = false
    }

    override fun onChartTranslate(event: MotionEvent?, dX: Float, dY: Float) {
        val chart = chartRef.get() ?: return
        offsetXSubject.onNext(chart.lowestVisibleX)
    }

    override fun onChartFling(lastEvent: MotionEvent?, event: MotionEvent?, velocityX: Float, velocityY: Float) {

    }
}
