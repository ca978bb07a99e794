/*
 * A ShapeDrawable for a view border: BorderShape draws the lines, and the paint takes the border
 * width as its stroke width and the resolved color.
 */
package app.drawable

import android.graphics.drawable.ShapeDrawable
import androidx.annotation.ColorInt
import simplex.laguna.ui.style.BorderValues

/**
 * [BorderDrawable]クラス
 * View Borderに適用されるDrawableを示すクラスです.
 */
class BorderDrawable(
    borderStyle: BorderValues,
    @ColorInt
    resolvedColor: Int,
) : ShapeDrawable() {
    init {
        this.shape = BorderShape(borderStyle)
        this.paint.apply {
            this.strokeWidth = borderStyle.width
            this.color = resolvedColor
        }
    }
}
