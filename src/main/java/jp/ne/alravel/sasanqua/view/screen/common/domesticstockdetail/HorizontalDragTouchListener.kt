package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

import a1.e_2
import android.annotation.SuppressLint
import android.graphics.Matrix
import android.view.MotionEvent
import android.view.View
import com.github.mikephil.charting.charts.b_2
import com.github.mikephil.charting.listener.a_2
import kotlin.math.abs
import r0.d_2
import r0.n_2

internal class HorizontalDragTouchListener(
    chart: b_2<out d_2<out v0.b_2<out n_2>>>,
    touchMatrix: Matrix,
    dragTriggerDistance: Float
) : a_2(chart, touchMatrix, dragTriggerDistance) {

    /**
     * Reused for every gesture: each ACTION_DOWN overwrites it in place instead of allocating a
     * new point.
     */
    private val touchStartPoint: e_2 = e_2.c(0f, 0f)

    private fun recordStartPoint(event: MotionEvent) {
        touchStartPoint.q = event.x
        touchStartPoint.r = event.y
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // A null event matches no branch and is passed straight to the base listener.
        when(event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> recordStartPoint(event)
            MotionEvent.ACTION_MOVE -> {
                // Keep the parent from intercepting mostly horizontal drags
                if(abs(event.x - touchStartPoint.q) > abs(event.y - touchStartPoint.r)) {
                    s.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
        // Always delegates, so the chart still handles the gesture whether or not interception was
        // blocked.
        return super.onTouch(v, event)
    }
}
