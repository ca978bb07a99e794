/*
 * Draws two order book bars in one view: the asked bar grows leftward from the right edge and the
 * bid bar grows rightward from the left edge. Callers set each bar's width through its setter,
 * which builds a rect from the view's current size, and onDraw paints both rects. blink changes
 * one paint's color through a ValueAnimator and puts the base color back when the animation ends
 * or is cancelled.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quotes

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import jp.ne.alravel.sasanqua.R

import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.cancelBlink
import simplex.laguna.ui.extensions.setBlinkAnimator

/**
 * 売買寄付グラフバーのビューです。
 */
internal class OrderBookBarView(
    context: Context
) : View(context) {

    /**
     * 売気配グラフバーの色
     */
    val askedBarColor = context.getColorFromTheme(R.attr.lg_color_order_book_asked_bar)

    /**
     * 買気配グラフバーの色
     */
    @Suppress("MemberVisibilityCanBePrivate")
    val bidBarColor = context.getColorFromTheme(R.attr.lg_color_order_book_bid_bar)

    /**
     * 売気配グラフバーの領域
     */
    private var askedBarRect: Rect = Rect()

    /**
     * 買気配グラフバーの領域
     */
    private var bidBarRect: Rect = Rect()

    /**
     * 売気配グラフバーを描く
     */
    private val askedPaint = Paint().apply {
        // blink changes this paint's color and later resets it to askedBarColor, so that field
        // keeps the base color to restore.
        color = askedBarColor
        style = Paint.Style.FILL
    }

    /**
     * 買気配グラフバーを描く
     */
    private val bidPaint = Paint().apply {
        color = bidBarColor
        style = Paint.Style.FILL
    }

    /**
     * バーを書きます
     *
     * @param canvas キャンバス
     */
    private fun drawBars(canvas: Canvas) {
        // Bid is drawn second, so where the two rects overlap the bid color covers the asked
        // color.
        canvas.drawRect(askedBarRect, askedPaint)
        canvas.drawRect(bidBarRect, bidPaint)
    }

    /**
     * バーを点滅します
     *
     * @param asked trueの場合売気配、falseの場合買気配
     */
    fun blink(asked: Boolean) {
        cancelBlink()
        val blinkBarColor = context.getColorFromTheme(R.attr.lg_color_order_book_blink)
        val at = ArgbEvaluator()

        // ArgbEvaluator maps a fraction of 0 to blinkBarColor and 1 to the bar's base color, so
        // over 600 ms the chosen bar fades back to its normal color; only the selected paint
        // changes.
        setBlinkAnimator(ValueAnimator.ofFloat(1f).apply {
            duration = 600
            addUpdateListener {
                val v = it.animatedValue as Float
                if (asked) {
                    askedPaint.color = at.evaluate(v, blinkBarColor, askedBarColor) as Int
                } else {
                    bidPaint.color = at.evaluate(v, blinkBarColor, bidBarColor) as Int
                }
                invalidate()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                // Both end and cancel restore the base color, clear the registered animator and
                // redraw, so a stopped blink does not leave the bar in a blended color.
                override fun onAnimationEnd(animation: Animator) {
                    if (asked) {
                        askedPaint.color = askedBarColor
                    } else {
                        bidPaint.color = bidBarColor
                    }
                    setBlinkAnimator(null)
                    invalidate()
                }

                override fun onAnimationCancel(animation: Animator) {
                    if (asked) {
                        askedPaint.color = askedBarColor
                    } else {
                        bidPaint.color = bidBarColor
                    }
                    setBlinkAnimator(null)
                    invalidate()
                }

                override fun onAnimationStart(animation: Animator) {
                }

            })

            start()
        })
    }

    override fun onDraw(canvas: Canvas) {
        drawBars(canvas)
        super.onDraw(canvas)
    }

    /**
     * 売気配バーの幅を設定します。
     *
     * @param width 売気配バーの幅
     */
    fun setAskedBarWidth(width: Int) {
        // Uses the view's current width and height, so it must be called after layout; for
        // example, a 300 px wide view with width 120 gives left 180 and right 300. There is no
        // invalidate() here, so the change shows at the next draw.
        askedBarRect =
            Rect(this.width - width, 0, this.width, this.height)
    }

    /**
     * 買気配バーの幅を設定します。
     *
     * @param width 買気配バーの幅
     */
    fun setBidBarWidth(width: Int) {
        // Anchored at the left edge: width 120 spans 0 to 120 at full height.
        bidBarRect = Rect(0, 0, width, this.height)
    }
}
