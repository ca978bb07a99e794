/*
 * Draws one horizontal dashed stroke, 3 px thick in the theme's dark gray, across the view's full
 * width at its vertical middle.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.view.View
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.extensions.getColorFromTheme

class DashedDividerView(context: Context) : View(context) {
    private val paint = Paint().apply {
        color = context.getColorFromTheme(R.attr.lg_color_dark_gray)
        strokeWidth = 3f
        style = Paint.Style.STROKE
        pathEffect = DashPathEffect(floatArrayOf(20f, 10f), 0f)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // An Int divided by a Float, so a height of 5 gives 2.5, not 2.
        val centerY = height / 2.toFloat()
        canvas.drawLine(0f, centerY, width.toFloat(), centerY, paint)
    }
}
