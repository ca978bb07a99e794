/*
 * Extends the chart library's touch listener so that a mostly horizontal drag on the chart stays
 * with the chart instead of going to a scrolling parent. Each down event stores the start point,
 * and each move compares the total offset from that point in x and in y. All events, including
 * null ones, are then passed unchanged to the base listener.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

import com.github.mikephil.charting.utils.MPPointF
import android.annotation.SuppressLint
import android.graphics.Matrix
import android.view.MotionEvent
import android.view.View
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.listener.BarLineChartTouchListener
import kotlin.math.abs

internal class HorizontalDragTouchListener(
    chart: BarLineChartBase<*>,
    touchMatrix: Matrix,
    dragTriggerDistance: Float
) : BarLineChartTouchListener(chart, touchMatrix, dragTriggerDistance) {

    /**
     * A single point per listener, overwritten on every down and read by every later move.
     */
    private val touchStartPoint: MPPointF = MPPointF.getInstance(0f, 0f)

    private fun recordStartPoint(event: MotionEvent) {
        touchStartPoint.x = event.x
        touchStartPoint.y = event.y
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when(event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> recordStartPoint(event)
            MotionEvent.ACTION_MOVE -> {
                // Keep the parent from intercepting mostly horizontal drags
                if(abs(event.x - touchStartPoint.x) > abs(event.y - touchStartPoint.y)) {
                    // For example, start (100,200) and move to (130,210) gives 30 > 10, so the
                    // parent is held off. Equal offsets do not trigger this. The flag is never
                    // cleared here.
                    mChart.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
        // Delegating is what keeps the chart's own drag, zoom and highlight handling working.
        return super.onTouch(v, event)
    }
}
