/*
 * A vertical slider line overlaid on a chart: dragging in the touch area moves a drag target
 * sideways, and the bar under its centre line is pushed to the chart's data window and shown as a
 * date label on the pointer. The host IndicatorChart is lateinit, so setChartHost must run before
 * any method that reads chartContext. moveSlider clamps the line to the main plot, while
 * updateSliderPosition does not clamp and refreshes only when the snapped value changes.
 * lastXValue keeps the snapped data-space x so syncLineToValue can put the line back after the
 * chart is redrawn. show() starts a one-second timer whose ticks count idle time; touch moves
 * reset the count, and once idle the timer posts hide() to fade the data window out.
 */
package jp.ne.alravel.sasanqua.view.components.chart

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import java.util.Timer
import java.util.TimerTask
import jp.ne.alravel.sasanqua.R
import jp.co.alravel.pharos.IndicatorChart
import jp.co.alravel.pharos.enums.IndicatorType
import jp.co.alravel.pharos.`object`.ChartDataWindow
import jp.co.alravel.pharos.`object`.VerticalSliderControl
import indicator.IchimokuIndicator
import indicator.snapshot.IndicatorSnapshot
import chart.time.PriceBar as TimeDataPoint
import tuple.DateFormatter
import simplex.laguna.core.utils.DateFormatType
import simplex.macaron.chart.data.AbstractTimeDataset.Interval
import rounding.roundDoubleToLong
import rounding.roundFloatToLong

/**
 * Listens to touches only from its own touch area and exposes the VerticalSliderControl calls the
 * chart uses to move, sync, show and hide the line.
 */
class ChartSliderView(context: Context) : FrameLayout(context), View.OnTouchListener, VerticalSliderControl {
    /**
     * Receives the double-tap callback from the touch area's gesture detector.
     */
    var iChartSliderListener: SliderListener? = null
    private lateinit var chartContext: IndicatorChart
    private lateinit var placeholder: LinearLayout
    private lateinit var dragTarget: ViewGroup
    private lateinit var touchArea: FrameLayout
    private lateinit var sliderPointer: TextView
    private var refreshTimer: Timer? = null
    @Volatile
    private var tickCount = 0
    /**
     * Snapped data-space x of the last placement; NaN means nothing to restore, and
     * syncLineToValue then returns early.
     */
    private var lastXValue = Double.NaN
    private lateinit var touchAreaGestureDetector: GestureDetector

    init {
        init(context)
    }

    override fun setOnVerticalSliderSlideListener(listener: VerticalSliderControl.OnVerticalSliderSlideListener?) {

    }

    /**
     * Line position in this view's coordinates, found as the drag target's left edge plus half its
     * width. Example: left 100 and width 41 give 100 + 20 = 120.
     */
    override fun getLinePosition(): Float {
            return dragTarget.left + lineLocalPosition
        }

    /**
     * Data-space x under the line, rounded to the nearest whole value. It is NaN when the dataset
     * is empty or snapping is off. Example: getValueForX returning 12.6 gives 13.0.
     */
    private val xValue: Double
        get() {
            var xValue = Double.NaN
            val canvas = chartContext.canvas
            val tds = canvas.timeDataset
            if (tds != null && tds.size() != 0) {
                if (chartContext.setting.isSliderSnapValue) {
                    xValue = roundDoubleToLong(canvas.getValueForX(linePosition, "Main")).toDouble()
                }
            }
            return xValue
        }

    override fun isVisible(): Boolean {
            return visibility == View.VISIBLE
        }

    private val clampedX: Int
        get() {
            var x = linePosition.toInt()
            val mainPlotRect = Rect()
            chartContext.canvas.getGlobalVisibleRect(mainPlotRect)
            if (x < 0) {
                x = 0
            } else {
                val dataWindowWidth = chartContext.dataWindow.width
                val plotRangeWidth = chartContext.canvas.getPlotBounds("Main").right.toInt()
                if (x + dataWindowWidth > plotRangeWidth) x = plotRangeWidth - dataWindowWidth
            }
            return x
        }

    /**
     * The !! calls make a layout without any of these ids fail at once with a
     * NullPointerException.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initViews(context: Context, layoutId: Int) {
        LayoutInflater.from(context).inflate(layoutId, this)
        dragTarget = findViewById(R.id.drag_target)!!
        touchArea = findViewById(R.id.slider_touch_area)!!
        touchArea.setOnTouchListener(this)
        touchAreaGestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                iChartSliderListener?.onSliderDoubleTap(this@ChartSliderView)
                // Returning false has no effect on the gesture, because onTouch returns true for
                // the touch area anyway.
                return false
            }
        })
        sliderPointer = findViewById(R.id.slider_pointer)!!
        placeholder = findViewById(R.id.placeholder)!!
    }

    /**
     * Gives a point only when Ichimoku is a main indicator and the position lies just beyond the
     * last bar. The index is round(x - count), capped at 24. Example: count 100 and x 103.4 give
     * span point 3. x 99.2 rounds to -1 and gives null.
     */
    private fun findPointAt(xPosition: Float): TimeDataPoint? {
        val inds = chartContext.setting.mainIndicatorTypeList
        val tds = chartContext.canvas.timeDataset
        val count = tds.size()
        if (count == 0) return null
        val x = chartContext.canvas.getValueForX(xPosition, "Main")
        if (inds.contains(IndicatorType.ICHIMOKU)) {
            val ind = chartContext.getIndicator(IndicatorType.ICHIMOKU)
            // Positions just past the last bar map onto the Ichimoku span points
            if (x >= count - 1 && x < count + 25) {
                var i = roundDoubleToLong(x - count).toInt()
                if (i >= 25) i = 24
                val points = (ind as IchimokuIndicator).spanPoints
                return if (points != null && i >= 0 && i < points.size) points[i] else null
            }
        }
        return null
    }

    override fun setChartHost(chartViewContext: IndicatorChart) {
        chartContext = chartViewContext
    }

    override fun setDataWindowShown(visible: Boolean) {
        chartContext.dataWindow.showWindow(visible)
    }

    override fun clearDataWindow() {
        chartContext.dataWindow.refresh()
    }

    /**
     * Refreshes the data window for the current line without moving it. The pointer label is set
     * only from a real snapshot; an Ichimoku span point leaves df null, so the label is cleared.
     */
    override fun applyLinePosition() {
        val canvas = chartContext.canvas
        val x = linePosition
        val bar = canvas.getItemAt(x)
        var df: TimeDataPoint? = null
        if (bar is IndicatorSnapshot) {
            df = bar
            chartContext.dataWindow.update(df, x)
        } else {
            chartContext.dataWindow.update(findPointAt(x), x)
        }
        updatePointerText(df)
        lastXValue = xValue
    }

    /**
     * show() runs only when this view is already visible and shouldShow is set. The absolute x
     * becomes an offset from the drag target's left edge, because moveSlider adds that edge back.
     */
    override fun moveLineTo(xPosition: Float, shouldShow: Boolean) {
        if (this.visibility == View.VISIBLE && shouldShow) {
            show()
        }
        val offsetX = xPosition - dragTarget.left
        moveSlider(offsetX)
    }

    override fun updateDataWindowPosition() {
        chartContext.dataWindow.moveTo(clampedX)
    }

    /**
     * Puts the line back on the stored data value after the chart's scale or scroll changes. It
     * uses updateSliderPosition, so the line is not clamped to the plot.
     */
    override fun syncLineToValue() {
        if (java.lang.Double.isNaN(lastXValue)) {
            return
        }
        val x = chartContext.canvas.getXForValue(lastXValue, "Main")
        if (java.lang.Float.isNaN(x)) return
        val offsetX = x - dragTarget.left
        updateSliderPosition(offsetX)
    }

    /**
     * Hiding the slider also hides the data window, but making it visible does not show the window
     * again.
     */
    override fun setSliderVisible(visible: Boolean) {
        if (visible) {
            visibility = View.VISIBLE
        } else {
            visibility = View.INVISIBLE
            setDataWindowShown(false)
        }
    }

    /**
     * Does nothing if the view is already in the requested state. A ChartDataWindow is toggled
     * through showWindow, and other views through visibility, before a 400 ms linear fade starts.
     */
    private fun animateVisibility(visible: Boolean, targetView: View) {
        if (targetView.visibility == View.VISIBLE) {
            if (visible) return
        } else {
            if (!visible) return
        }
        val fromAlpha = if (visible) 0f else 1f
        val toAlpha = if (visible) 1f else 0f
        val animation = AlphaAnimation(fromAlpha, toAlpha).apply {
            interpolator = LinearInterpolator()
            duration = 400L
        }
        if (targetView is ChartDataWindow) {
            targetView.showWindow(visible)
        } else {
            targetView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
        targetView.startAnimation(animation)
    }

    override fun show() {
        // Resetting the idle count before starting the timer gives the window a full idle period
        // again.
        tickCount = 0
        if (chartContext.setting.isShowDataWindow) animateVisibility(true, chartContext.dataWindow)
        startTimer()
    }

    override fun hide() {
        tickCount = 0
        stopTimer()
        animateVisibility(false, chartContext.dataWindow)
    }

    // Hides the data window once the slider has been left alone for a few seconds
    @Synchronized
    private fun startTimer() {
        // The null check keeps a second timer from starting. The daemon timer runs first at once
        // and then every 1000 ms, so with no resets hide is posted on the fifth run, about 4 s
        // after start.
        if (refreshTimer != null) return
        val task = object : TimerTask() {
            override fun run() {
                if (tickCount > 3) {
                    // run() executes on the Timer's own thread, and hide() touches views, so it is
                    // posted to the main looper.
                    val mainHandler = Handler(Looper.getMainLooper())
                    mainHandler.post { hide() }
                }
                tickCount++
            }
        }
        val timer = Timer(true)
        timer.schedule(task, 0, 1000)
        refreshTimer = timer
    }

    /**
     * Clearing the reference lets a later startTimer create a new timer.
     */
    private fun stopTimer() {
        if (refreshTimer != null) {
            refreshTimer!!.cancel()
            refreshTimer = null
        }
    }

    /**
     * Centres the drag target on xOffset, measured from its current left edge. Clamping keeps the
     * centre line inside the plot. Example: width 40 and plot 0..600 give leftBound -20, so the
     * line sits at 0, and rightBound 619, so the line sits at 599.
     */
    private fun moveSlider(xOffset: Float) {
        val targetView = dragTarget
        var leftOffset = (targetView.left + (xOffset - targetView.width / 2)).toInt()
        var rightOffset = leftOffset + targetView.width
        val plotBox = chartContext.canvas.getPlotBounds("Main")
        val leftBound = plotBox.left.toInt() - lineLocalPosition.toInt()
        val rightBound = plotBox.right.toInt() + lineLocalPosition.toInt() - 1
        if (leftBound > leftOffset) {
            leftOffset = leftBound
            rightOffset = leftOffset + targetView.width
        } else if (rightBound < rightOffset) {
            rightOffset = rightBound
            leftOffset = rightOffset - targetView.width
        }
        targetView.layout(leftOffset, targetView.top, rightOffset, targetView.bottom)
        updateDataWindowPosition()
        lastXValue = xValue
        // Bar lookups run only when the dataset has bars.
        if (chartContext.canvas.timeDataset.size() > 0) {
            val bar = chartContext.canvas.getItemAt(linePosition)
            var df: TimeDataPoint? = null
            if (bar is IndicatorSnapshot) {
                df = bar
                chartContext.dataWindow.update(df, linePosition)
            } else {
                chartContext.dataWindow.update(findPointAt(linePosition), linePosition)
            }
            updatePointerText(df)
        }
    }

    private fun updateSliderPosition(xOffset: Float) {
        val prevValue = xValue
        val targetView = dragTarget
        val leftOffset = (targetView.left + (xOffset - targetView.width / 2)).toInt()
        val rightOffset = leftOffset + targetView.width
        targetView.layout(leftOffset, targetView.top, rightOffset, targetView.bottom)
        updateDataWindowPosition()
        // When snapping is off both values are NaN, and NaN != NaN is true, so the data window
        // then refreshes on every call.
        if (xValue != prevValue) {
            if (chartContext.canvas.timeDataset.size() > 0) {
                val bar = chartContext.canvas.getItemAt(linePosition)
                var df: TimeDataPoint? = null
                if (bar is IndicatorSnapshot) {
                    df = bar
                    chartContext.dataWindow.update(df, linePosition)
                } else {
                    chartContext.dataWindow.update(findPointAt(linePosition), linePosition)
                }
                updatePointerText(df)
            }
        }
    }

    /**
     * Picks a date format from the bar interval: intraday intervals use HHMM, day and week use
     * MMDD, and month uses YYMM. Any other interval throws, and a null bar clears the label.
     * requestLayout lets the placeholder resize to fit the new text.
     */
    private fun updatePointerText(bar: TimeDataPoint?) {
        val text: String = if (bar == null) "" else when (chartContext.setting.barType) {
            Interval.TICK, Interval.MINUTE, Interval.FIVE_MINUTES, Interval.FIFTEEN_MINUTES, Interval.THIRTY_MINUTES, Interval.HOUR, Interval.FOUR_HOUR, Interval.EIGHT_HOUR -> DateFormatter.formatDate(bar.date, DateFormatType.HHMM, context)!!
            Interval.DAY, Interval.WEEK -> DateFormatter.formatDate(bar.date, DateFormatType.MMDD, context)!!
            Interval.MONTH -> DateFormatter.formatDate(bar.date, DateFormatType.YYMM, context)!!
            else -> throw IllegalArgumentException()
        }
        sliderPointer.text = text
        placeholder.requestLayout()
    }


    /**
     * super.onLayout would put the drag target back at its layout position. Restoring its old left
     * and right keeps the dragged position and stretches it to this view's height. The all-zero
     * check skips this on the first layout.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val oldLeft = dragTarget.left
        val oldTop = dragTarget.top
        val oldRight = dragTarget.right
        val oldBottom = dragTarget.bottom
        super.onLayout(changed, left, top, right, bottom)
        if (oldLeft != 0 || oldTop != 0 || oldRight != 0 || oldBottom != 0) {
            dragTarget.layout(oldLeft, 0, oldRight, bottom - top)
        }
    }

    /**
     * Disallowing intercept keeps parent scroll containers from taking over the drag until up or
     * cancel. Each move resets the idle count so the window stays visible, and every event goes to
     * the gesture detector for double-tap detection.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (view == touchArea) {
            val dx = event.x
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    requestDisallowInterceptTouchEvent(true)
                    show()
                    moveSlider(dx)
                }
                MotionEvent.ACTION_MOVE -> {
                    moveSlider(dx)
                    tickCount = 0
                }
                MotionEvent.ACTION_UP -> requestDisallowInterceptTouchEvent(false)
                MotionEvent.ACTION_CANCEL -> requestDisallowInterceptTouchEvent(false)
            }
            touchAreaGestureDetector.onTouchEvent(event)
            return true
        }
        return false
    }

    /**
     * The width is halved with integer division before rounding, so odd widths round down.
     * Example: 41 gives 20.
     */
    private val lineLocalPosition: Float
        get() = roundFloatToLong((dragTarget.width / 2).toFloat()).toFloat()

    private fun init(context: Context) {
        initViews(context, R.layout.chart_slider_v)
    }
}
