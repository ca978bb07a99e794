/*
 * Draws border lines for one Yoga edge setting inside the shape's bounds, with each line pulled in
 * by the border insets. LEFT, RIGHT, TOP and BOTTOM each draw a single line. HORIZONTAL draws the
 * left and right lines, and VERTICAL draws the top and bottom lines. Any other edge draws nothing.
 */
package app.drawable

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.shapes.Shape
import com.facebook.yoga.YogaEdge
import simplex.laguna.ui.style.BorderValues

/**
 * [BorderShape]クラス
 */
class BorderShape(
    private val borderStyle: BorderValues,
) : Shape() {

    override fun draw(canvas: Canvas?, paint: Paint?) {
        if (canvas == null) return
        if (paint == null) return

        val width = this.width
        val height = this.height

        val edge = borderStyle.getEdge()
        // resolved inset
        val inset = borderStyle.getInsets()
        // Half the stroke width, because a stroke is centered on its path; the offset keeps the
        // full width inside the insets, so a width of 4 puts the left line at left + 2.
        val strokeWidth = this.borderStyle.width / 2f
        // A missing inset object counts as zero on every side.
        val left = inset?.left?.toFloat() ?: 0f
        val top = inset?.top?.toFloat() ?: 0f
        val right = inset?.right?.toFloat() ?: 0f
        val bottom = inset?.bottom?.toFloat() ?: 0f

        if (edge == YogaEdge.LEFT || edge == YogaEdge.HORIZONTAL) {
            canvas.drawLine(left + strokeWidth, top, left + strokeWidth, height - bottom, paint)
        }

        if (edge == YogaEdge.RIGHT || edge == YogaEdge.HORIZONTAL) {
            canvas.drawLine(width - right - strokeWidth, top, width - right - strokeWidth, height - bottom, paint)
        }

        if (edge == YogaEdge.TOP || edge == YogaEdge.VERTICAL) {
            canvas.drawLine(left, top + strokeWidth, width - right, top + strokeWidth, paint)
        }

        if (edge == YogaEdge.BOTTOM || edge == YogaEdge.VERTICAL) {
            canvas.drawLine(left, height - bottom - strokeWidth, width - right, height - bottom - strokeWidth, paint)
        }
    }
}
