/*
 * Draws a grey pie wedge sized by rate, which is fixed at construction, each time onDraw runs.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.onetimepassword

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import kotlin.math.min

class CountdownView : View {
    val rate: Float

    constructor(
            context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0,
            rate: Float
    ): super(context, attrs, defStyleAttr) {
        this.rate = rate
    }

    private fun drawArc(canvas: Canvas?) {
        val paint = Paint()
        with(paint) {
            color = 0xFF888888.toInt()
            strokeCap = Paint.Cap.ROUND
        }
        val rectF = RectF(
                0F, 0F,
                min(width, height) + 0F, min(width, height) + 0F
        )
        // The wedge starts at twelve o'clock and sweeps counter-clockwise by 360*(1-rate) degrees
        // inside a top-left square; rate 0.25 gives -270°, and rate 0 gives a full disc.
        canvas!!.drawArc(rectF, -90f, -360f * (1 - rate), true, paint)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawArc(canvas)
    }
}
