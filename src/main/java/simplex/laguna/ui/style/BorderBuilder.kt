package simplex.laguna.ui.style

import android.content.Context
import android.graphics.Rect
import com.facebook.yoga.YogaEdge
import util.DimensionUtils
import simplex.laguna.ui.R

/**
 * Unset width and color fall back to theme defaults in build(); colorRes has no setter here, so it
 * stays null.
 */
class BorderBuilder(private val context: Context) {
    private var edge: YogaEdge = YogaEdge.ALL
    private var insets: Rect? = null
    var color: Int? = null
    var colorAttr: Int? = null
    private var colorRes: Int? = null
    var width: Int? = null

    /**
     * Edge setters overwrite each other, so the last one called decides the edge.
     */
    fun allEdges() = apply { edge = YogaEdge.ALL }

    fun bottomEdge() = apply { edge = YogaEdge.BOTTOM }

    fun build(): Border {
        // The local shadows the property, so the default normal width applies only when no width
        // was set.
        val width = width ?: DimensionUtils.getDimension(context, R.dimen.lg_border_width_normal)
        // An explicit color disables the color attribute; otherwise the default border attribute is used.
        val colorAttr = if (color == null) this.colorAttr ?: R.attr.lg_color_border else null
        return Border(width, color, colorAttr, colorRes, edge, insets)
    }

    fun insetLeft(inset: Int) = apply {
        // A fresh Rect has zeros on every side, so only the left inset ends up non-zero.
        insets = (insets ?: Rect()).apply { left = inset }
    }

    fun rightEdge() = apply { edge = YogaEdge.RIGHT }

    fun topEdge() = apply { edge = YogaEdge.TOP }

    /**
     * Ignored when color is set, because build() drops colorAttr whenever color is non-null.
     */
    fun useLightColor() = apply { colorAttr = R.attr.lg_color_border_light }

    fun verticalEdges() = apply { edge = YogaEdge.VERTICAL }

    fun withColorAttr(attr: Int) = apply { colorAttr = attr }

    fun withBoldWidth() = apply { width = DimensionUtils.getDimension(context, R.dimen.lg_border_width_bold) }

    fun withNormalWidth() = apply { width = DimensionUtils.getDimension(context, R.dimen.lg_border_width_normal) }

    fun withThinWidth() = apply { width = DimensionUtils.getDimension(context, R.dimen.lg_border_width_thin) }
}
