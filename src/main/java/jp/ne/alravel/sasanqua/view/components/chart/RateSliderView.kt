/*
 * Shows a slider over a chart and maps its vertical position to a rate on the chart's "Main" plot.
 * Touches on the touch area drag the target view, clamped to the plot bounds, and each move
 * reformats the rate into the pointer label and, while a finger is down, the rate label. Callers
 * can also place it with setRate or setLinePosition and read it back with getRate, and a double
 * tap is forwarded to iSliderListener. setChartContext must run before any touch or rate method,
 * since chartContext is lateinit.
 */
package jp.ne.alravel.sasanqua.view.components.chart

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import jp.ne.alravel.sasanqua.R
import jp.co.alravel.pharos.ChartHelper
import jp.co.alravel.pharos.IndicatorChart
import jp.co.alravel.pharos.`object`.ChartDataSet
import rounding.roundFloatToLong

class RateSliderView : RelativeLayout, ChartDataSet, View.OnTouchListener {

    private lateinit var chartContext: IndicatorChart
    private lateinit var dragTarget: ViewGroup
    private lateinit var touchArea: FrameLayout
    private lateinit var rateText: TextView
    private lateinit var sliderPointer: TextView
    private lateinit var touchAreaGestureDetector: GestureDetector
    /**
     * Raw screen y of the last handled touch, or of the clamped plot edge after a clamp;
     * moveDragTarget moves the target by the difference from it.
     */
    private var touchY: Float = 0f

    var iSliderListener: SliderListener? = null
    /**
     * Always reads as null and discards any assigned value.
     */
    var iDragListener: DragListener?
        get() = null
        set(value) {}

    constructor(context: Context) : super(context) {
        init(context)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViews(context: Context, layoutId: Int) {
        LayoutInflater.from(context).inflate(layoutId, this)
        dragTarget = findViewById(R.id.drag_target)!!
        touchArea = findViewById(R.id.slider_touch_area)!!
        touchArea.setOnTouchListener(this)
        // Receives every touch-area event from onTouch; returning false leaves the double tap
        // unconsumed by the detector.
        touchAreaGestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                iSliderListener?.onSliderDoubleTap(this@RateSliderView)
                return false
            }
        })

        rateText = findViewById(R.id.slider_rate)!!
        sliderPointer = findViewById(R.id.slider_pointer)!!

        // The rate label starts hidden and is shown only while a finger is down or when
        // setRateTextVisible asks for it.
        rateText.visibility = View.INVISIBLE
    }

    private fun init(context: Context) {
        initViews(context, R.layout.chart_slider_h)
    }

    private fun formatRate(rate: Double): String {
        // Eliminate ","(Domestic digit separator)
        return ChartHelper.getRateString(rate, chartContext.chartSetting.displayDigit).replace(",".toRegex(), "")
    }

    /**
     * Returns null when the chart has no time data, so setRate leaves the slider where it is.
     */
    private fun rateToPixelY(rate: Double): Float? {
        val pharosChart = chartContext.canvas
        val timeDataset = pharosChart.timeDataset
        if (timeDataset == null || timeDataset.dataCount == 0) {
            return null
        }

        return pharosChart.getYForValue(rate, "Main")
    }

    /**
     * Moves the target by the finger's travel since touchY and keeps its centre line inside the
     * Main plot bounds. Example: with plot top 10 and lineLocalPosition 20, a proposed top of -15
     * is less than -10, so top becomes -10 and the returned y is the screen y of the plot top, so
     * later deltas start from that edge.
     */
    private fun moveDragTarget(y: Float): Float {
        var retY = y
        val left = dragTarget.left
        val right = dragTarget.right
        var top = (dragTarget.top + (y - touchY)).toInt()
        var bottom = top + dragTarget.height

        val plotBounds = chartContext.canvas.getPlotBounds("Main")
        val topLimit = plotBounds.top.toInt()
        val bottomLimit = plotBounds.bottom.toInt()
        val parent = Rect()
        // Canvas screen bounds turn the plot limits into raw screen y for the returned value.
        chartContext.canvas.getGlobalVisibleRect(parent)

        if (topLimit - lineLocalPosition > top) {
            top = topLimit - lineLocalPosition.toInt()
            bottom = top + dragTarget.height
            retY = (parent.top + topLimit).toFloat()
        } else if (bottomLimit + lineLocalPosition < bottom) {
            bottom = bottomLimit + lineLocalPosition.toInt()
            top = bottom - dragTarget.height
            retY = (parent.top + bottomLimit).toFloat()
        }

        dragTarget.layout(left, top, right, bottom)
        updateRateText()
        // Redraws the chart for the new line position.
        chartContext.canvas.invalidate()
        return retY
    }

    /**
     * Half the target's height by integer division, e.g. 41 gives 20; the line position is taken
     * this far below the target's top.
     */
    private val lineLocalPosition: Float
        get() = roundFloatToLong((dragTarget.height / 2).toFloat()).toFloat()

    /**
     * Unlike refreshRateText, writes the rate label only while it is visible, though the pointer
     * label is always updated; does nothing when there is no data.
     */
    private fun updateRateText() {
        val rate = rate
        if (rate.isNaN()) {
            return
        }
        val rateString = formatRate(rate)
        if (rateText.visibility == View.VISIBLE) {
            rateText.text = rateString
        }
        sliderPointer.text = rateString
    }

    override fun setChartContext(chartContext: IndicatorChart) {
        this.chartContext = chartContext
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (v == touchArea) {
            val y = event.rawY
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchY = y
                    rateText.visibility = View.VISIBLE
                    // touchY was just set to y, so the delta is zero and this call only clamps and
                    // refreshes the text.
                    touchY = moveDragTarget(y)
                }
                MotionEvent.ACTION_MOVE ->
                    if (touchY != y) {
                        touchY = moveDragTarget(y)
                    }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    rateText.visibility = View.INVISIBLE
                    touchY = moveDragTarget(y)
                }
            }
            touchAreaGestureDetector.onTouchEvent(event)
            // Consumes every touch-area event so the whole gesture stays with the slider.
            return true
        }
        return false
    }

    fun setRateTextVisible(isVisible: Boolean) {
        rateText.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    override fun setVisible(visible: Boolean) {
        visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun isVisible(): Boolean {
        return visibility == View.VISIBLE
    }

    /**
     * Moves the slider to the rate typed in the rate label; an empty label is ignored.
     */
    override fun commitRateText() {
        // Commas are removed before parsing.
        val rate = rateText.text.toString().replace(",".toRegex(), "")
        if (!TextUtils.isEmpty(rate)) {
            setRate(rate.toDouble())
        }
    }

    override fun refreshRateText() {
        val rate = rate
        if (rate.isNaN()) {
            return
        }
        val rateString = formatRate(rate)
        rateText.text = rateString
        sliderPointer.text = rateString
    }

    override fun getLinePosition(): Float {
        return dragTarget.top + lineLocalPosition
    }

    override fun setLinePosition(value: Float) {
        val left = dragTarget.left
        val right = dragTarget.right
        val top = (value - lineLocalPosition).toInt()
        val bottom = top + dragTarget.height

        dragTarget.layout(left, top, right, bottom)
        refreshRateText()
    }

    /**
     * Converts the line's y to a value on the Main plot, then rounds it to the display digits by
     * formatting and parsing back; NaN when there is no data.
     */
    override fun getRate(): Double {
        val pharosChart = chartContext.canvas
        val timeDataset = pharosChart.timeDataset
        return if (timeDataset == null || timeDataset.dataCount == 0) {
            Double.NaN
        } else formatRate(pharosChart.getRangeValue(linePosition, "Main").toDouble()).toDouble()
    }

    /**
     * Centres the target on the rate's y and formats the given value directly instead of reading
     * it back from the position.
     */
    override fun setRate(value: Double) {
        val y = rateToPixelY(value) ?: return
        val top = (y - lineLocalPosition).toInt()
        val left = dragTarget.left
        val right = dragTarget.right

        dragTarget.layout(left, top, right, top + dragTarget.height)
        val rateString = formatRate(value)
        rateText.text = rateString
        sliderPointer.text = rateString
    }

    /**
     * Records the target's bounds before super.onLayout repositions the children; if it had
     * already been laid out, meaning any bound is non-zero, its previous top and bottom are
     * restored.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val l = dragTarget.left
        val t = dragTarget.top
        val r = dragTarget.right
        val b = dragTarget.bottom

        super.onLayout(changed, left, top, right, bottom)

        if (l != 0 || t != 0 || r != 0 || b != 0) {
            // keep current slider rate when it is re-layout.
            dragTarget.layout(dragTarget.left, t, dragTarget.right, b)
        }
    }
}
