/*
 * Extends the library's bar-line touch listener with highlight dragging and horizontal scroll
 * detection. While shouldPan is false and the chart has values to highlight, each move is marked
 * as a DRAG gesture and goes to handleHighlightDrag. The move is then consumed before the base
 * listener sees it, so the chart does not pan. Otherwise isScrolling is set once the finger moves
 * more than 5 dp sideways from its down point and cleared on up or cancel. customOnTouch then runs
 * before the base listener. mChart must implement IndexDetailChart, or the casts throw.
 */
package jp.ne.alravel.sasanqua.view.screen.market.indexdetail.chart

import android.annotation.SuppressLint
import android.graphics.Matrix
import android.view.MotionEvent
import android.view.View
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.listener.BarLineChartTouchListener
import com.github.mikephil.charting.listener.ChartTouchListener
import org.jetbrains.anko.DimensionUtils
import kotlin.math.abs

class IndexDetailChartTouchListener(
    chart: BarLineChartBase<*>,
    touchMatrix: Matrix,
    dragTriggerDistance: Float
) : BarLineChartTouchListener(chart, touchMatrix, dragTriggerDistance) {

    private var downX: Float? = null
    var customOnTouch: (MotionEvent) -> Unit = {}

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (!(mChart as IndexDetailChart).shouldPan && event.action == MotionEvent.ACTION_MOVE && (mChart as BarLineChartBase<*>).valuesToHighlight()) {
            mLastGesture = ChartTouchListener.ChartGesture.DRAG

            if ((mChart as BarLineChartBase<*>).valuesToHighlight()) {
                handleHighlightDrag(event)
                return true
            }
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> downX = event.x
            MotionEvent.ACTION_MOVE -> {
                // If 5 dp converts to 10 px, a down at x 100 followed by a move to x 111 sets
                // isScrolling, which stays set until up or cancel.
                downX?.let { startX ->
                    if (abs(event.x - startX) > DimensionUtils.dpToPx((mChart as BarLineChartBase<*>).context, 5)) {
                        (mChart as IndexDetailChart).isScrolling = true
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                downX = null
                (mChart as IndexDetailChart).isScrolling = false
            }
        }

        customOnTouch(event)
        return super.onTouch(v, event)
    }

    private fun handleHighlightDrag(event: MotionEvent) {
        val h = (mChart as BarLineChartBase<*>).getHighlightByTouchPoint(event.x, event.y)
        // mLastHighlighted is updated before the scrolling check, so a drag that stays on the same
        // entry does no further work.
        if (h != null && !h.equalTo(mLastHighlighted)) {
            mLastHighlighted = h
            if ((mChart as IndexDetailChart).isScrolling) return
            // The result is dropped when the touch x is more than 10 from h.xPx or h lies outside
            // the visible x range.
            if (abs(event.x - h.xPx) > 10f) {
                (mChart as BarLineChartBase<*>).highlightValue(null, true)
            } else if (isHighlightOutsideVisibleRange(mChart as BarLineChartBase<*>, h)) {
                (mChart as BarLineChartBase<*>).highlightValue(null, true)
            } else {
                (mChart as BarLineChartBase<*>).highlightValue(h, true)
            }
        }
    }
}
