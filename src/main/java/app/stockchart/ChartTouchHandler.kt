/*
 * Drives the highlight and pan state of a PanScrollable chart, held through a WeakReference so
 * every callback returns early once the chart is collected. A long press outside scrolling
 * highlights the touched point through ChartHighlighter, turns on drag highlighting and stops
 * panning. Gesture end, or a translate while scrolling with highlights present, clears the
 * highlight and restores panning. Each translate also publishes the chart's lowest visible x on
 * offsetX. Other gestures are ignored.
 */
package app.stockchart

import android.view.MotionEvent
import com.github.mikephil.charting.listener.ChartTouchListener
import io.reactivex.subjects.BehaviorSubject
import java.lang.ref.WeakReference
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.listener.OnChartGestureListener

class ChartTouchHandler<Chart : BarLineChartBase<*>>(
    private val chart: WeakReference<Chart>,
    val offsetX: BehaviorSubject<Float> = BehaviorSubject.createDefault(0f)
) : OnChartGestureListener where Chart : PanScrollable {
    constructor(chartView: Chart) : this(WeakReference(chartView))

    override fun onChartGestureEnd(event: MotionEvent?, gesture: ChartTouchListener.ChartGesture?) {
        val chart = this.chart.get() ?: return
        chart.isHighlightPerDragEnabled = false
        // Passing null clears the current highlight, and true notifies the chart's value-selected
        // listener.
        chart.highlightValue(null, true)
        chart.shouldPan = true
    }

    override fun onChartTranslate(event: MotionEvent?, f: Float, f1: Float) {
        val chart = this.chart.get() ?: return
        offsetX.onNext(chart.lowestVisibleX)
        if (chart.isScrolling && chart.valuesToHighlight()) {
            chart.isHighlightPerDragEnabled = false
            chart.highlightValue(null, true)
            chart.shouldPan = true
        }
    }

    override fun onChartGestureStart(event: MotionEvent?, gesture: ChartTouchListener.ChartGesture?) {
        // nop
    }

    override fun onChartScale(event: MotionEvent?, f: Float, f1: Float) {
        // nop
    }

    override fun onChartFling(event: MotionEvent?, event1: MotionEvent?, f: Float, f1: Float) {
        // nop
    }

    override fun onChartDoubleTapped(event: MotionEvent?) {
        // nop
    }

    override fun onChartLongPressed(event: MotionEvent?) {
        val chart = this.chart.get() ?: return
        // Long presses while the chart scrolls leave the highlight and pan state untouched.
        if (chart.isScrolling) {
            return
        }

        event?.also {
            val pair = it.x to it.y
            pair?.also {
                val (x, y) = it
                ChartHighlighter.highlightAt(chart, x.toFloat(), y.toFloat())
                chart.isHighlightPerDragEnabled = true
                chart.shouldPan = false
            }
        }
    }

    override fun onChartSingleTapped(event: MotionEvent?) {
        // nop
    }
}
