/*
 * Draws two filled bars, the asked bar growing leftwards from the right edge and the bid bar
 * growing rightwards from the left edge, each with its own paint. The two width setters rebuild
 * the bar rectangles from the view's current width and height, and onDraw paints them. startBlink
 * briefly turns one bar's paint to the theme blink color and fades it back to that bar's normal
 * color over 600 ms, redrawing on every frame. BlinkAnimatorListener puts the normal color back
 * once the animation ends or is cancelled.
 */
package jp.ne.alravel.sasanqua.view.screen.orderbook

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.extensions.cancelBlink
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setBlinkAnimator

internal class OrderBookBarView(context: Context) : View(context) {

    val askedBarColor = context.getColorFromTheme(R.attr.lg_color_order_book_asked_bar)
    val bidBarColor = context.getColorFromTheme(R.attr.lg_color_order_book_bid_bar)
    private var askedBarRect = Rect()
    private var bidBarRect = Rect()

    private val askedPaint = Paint().apply {
        color = askedBarColor
        style = Paint.Style.FILL
    }
    private val bidPaint = Paint().apply {
        color = bidBarColor
        style = Paint.Style.FILL
    }

    /**
     * Returns the chosen bar to its exact normal color once the fade stops, so a cancelled blink
     * never leaves a half-blended color behind; asked picks which paint is reset.
     */
    class BlinkAnimatorListener(private val asked: Boolean,
                                private val view: OrderBookBarView) : Animator.AnimatorListener {

        override fun onAnimationRepeat(animation: Animator) = Unit

        override fun onAnimationEnd(animation: Animator) {
            if (asked) {
                view.askedPaint.color = view.askedBarColor
            } else {
                view.bidPaint.color = view.bidBarColor
            }
            // Hands null to the same extension that startBlink hands the running animator to.
            view.setBlinkAnimator(null)
            view.invalidate()
        }

        override fun onAnimationCancel(animation: Animator) {
            if (asked) {
                view.askedPaint.color = view.askedBarColor
            } else {
                view.bidPaint.color = view.bidBarColor
            }
            view.setBlinkAnimator(null)
            view.invalidate()
        }

        override fun onAnimationStart(animation: Animator) = Unit
    }

    private fun drawBars(canvas: Canvas) {
        canvas.drawRect(askedBarRect, askedPaint)
        canvas.drawRect(bidBarRect, bidPaint)
    }

    fun startBlink(isAsked: Boolean) {
        cancelBlink()

        val startColor = context.getColorFromTheme(R.attr.lg_color_order_book_blink)
        val colorEvaluator = ArgbEvaluator()
        // Given a single value, the animated float ends at 1; the update listener treats it as the
        // fraction of the way from the blink color to the bar color.
        val valueAnimator = ValueAnimator.ofFloat(1F).apply {
            duration = 600
            // Blend from the blink color towards the bar's normal color
            addUpdateListener {
                val fraction = it.animatedValue as Float
                if (isAsked) {
                    // Fraction 0 gives the blink color and fraction 1 gives askedBarColor; 0.5
                    // gives each ARGB channel halfway between the two.
                    askedPaint.color = colorEvaluator.evaluate(fraction, startColor, askedBarColor) as Int
                } else {
                    bidPaint.color = colorEvaluator.evaluate(fraction, startColor, bidBarColor) as Int
                }
                invalidate()
            }
            addListener(BlinkAnimatorListener(isAsked, this@OrderBookBarView))
            start()
        }
        // The animator is started above and only then handed to setBlinkAnimator.
        setBlinkAnimator(valueAnimator)
    }

    override fun onDraw(canvas: Canvas) {
        drawBars(canvas)
        // The bars are drawn before super.onDraw, so anything the base view draws lands on top of
        // them.
        super.onDraw(canvas)
    }

    fun setAskedBarWidth(barWidth: Int) {
        // With width 300 and barWidth 120, the rect spans x 180 to 300. Width and height are read
        // at call time, so before layout both are 0.
        askedBarRect = Rect(width - barWidth, 0, width, height)
    }

    fun setBidBarWidth(barWidth: Int) {
        // The rect spans x 0 to barWidth over the full height; a barWidth of 0 gives an empty
        // rect.
        bidBarRect = Rect(0, 0, barWidth, height)
    }
}
