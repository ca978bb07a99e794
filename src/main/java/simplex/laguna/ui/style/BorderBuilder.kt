/*
 * Collects a border's edge, left inset, colour and width through chained calls and turns them into
 * a Border in build. Each chain step changes one field and returns the same builder, and a later
 * call on a field replaces an earlier one. build reads the state without resetting it, so one
 * builder can yield several borders. When build runs, a missing width becomes the normal border
 * width dimension, and a missing colour attribute becomes the default border attribute unless an
 * explicit colour is set. Some getters in the alias block, such as light and bottom, change the
 * builder when read.
 */
package simplex.laguna.ui.style

import android.content.Context
import android.graphics.Rect
import com.facebook.yoga.YogaEdge
import org.jetbrains.anko.DimensionUtils
import simplex.laguna.ui.R

class BorderBuilder(private val context: Context) {
    /**
     * Only one edge is kept: allEdges, bottomEdge, topEdge, rightEdge and verticalEdges each
     * overwrite it, so the last call wins.
     */
    private var edge: YogaEdge = YogaEdge.ALL
    /**
     * Null until insetLeft runs; its first call makes a Rect with all sides 0 and sets only the
     * left side.
     */
    private var insets: Rect? = null
    var color: Int? = null
    var colorAttr: Int? = null
    private var colorRes: Int? = null
    var width: Int? = null

    fun allEdges() = apply { edge = YogaEdge.ALL }

    fun bottomEdge() = apply { edge = YogaEdge.BOTTOM }

    fun build(): Border {
        val width = width ?: DimensionUtils.getDimension(context, R.dimen.lg_border_width_normal)
        // An explicit color disables the color attribute; otherwise the default border attribute is used.
        val colorAttr = if (color == null) this.colorAttr ?: R.attr.lg_color_border else null
        // Example: with color and colorAttr both null, the Border gets a null colour and
        // lg_color_border; after color(x), the attribute becomes null even if withColorAttr ran.
        // colorRes is handed on as it stands.
        return Border(width, color, colorAttr, colorRes, edge, insets)
    }

    fun insetLeft(inset: Int) = apply {
        insets = (insets ?: Rect()).apply { left = inset }
    }

    fun rightEdge() = apply { edge = YogaEdge.RIGHT }

    fun topEdge() = apply { edge = YogaEdge.TOP }

    fun useLightColor() = apply { colorAttr = R.attr.lg_color_border_light }

    fun verticalEdges() = apply { edge = YogaEdge.VERTICAL }

    fun withColorAttr(attr: Int) = apply { colorAttr = attr }

    fun withBoldWidth() = apply { width = DimensionUtils.getDimension(context, R.dimen.lg_border_width_bold) }

    fun withNormalWidth() = apply { width = DimensionUtils.getDimension(context, R.dimen.lg_border_width_normal) }

    fun withThinWidth() = apply { width = DimensionUtils.getDimension(context, R.dimen.lg_border_width_thin) }

    // the same steps under the other names the app's files chain
    fun bottom() = bottomEdge()
    fun outline() = allEdges()
    fun solid() = allEdges()
    fun fill() = allEdges()
    fun secondaryFill() = allEdges()
    fun primary() = withColorAttr(R.attr.lg_color_primary)
    fun colors() = this
    val theme: BorderBuilder get() = this
    val standard: BorderBuilder get() = this
    val background: BorderBuilder get() = this
    /**
     * Reading this property sets the edge to bottom as a side effect, just like bottom and
     * bottomEdge.
     */
    val bottomLeftRadius: BorderBuilder get() = bottomEdge()
    fun width() = withNormalWidth()
    fun width(width: Int) = apply { this.width = width }
    fun color(color: Int) = apply { this.color = color }
    fun colorAttr(attr: Int) = withColorAttr(attr)
    fun withBorderEdge(colorAttr: Int) = withColorAttr(colorAttr)
    fun border() = build()
    fun value() = build()
    val value: Border get() = build()
    fun get() = build()

    /** The room the border takes, to pad the content by. */
    fun inset(): Int = width ?: DimensionUtils.getDimension(context, R.dimen.lg_border_width_normal)
    fun bottomLine() = bottomEdge()
    fun inset(inset: Int) = insetLeft(inset)
    val normal: Border get() = build()
    val light: BorderBuilder get() = useLightColor()
    val bottom: BorderBuilder get() = bottomEdge()
    val rule: Border get() = build()
    fun thinWidth() = withThinWidth()
    fun theme() = this
    fun palette() = this
    fun borderBuilder() = this
    /**
     * These write the same fields as the public vars but return the builder; setColor(null) makes
     * build fall back to the colour attribute again.
     */
    @JvmName("assignColorAttr") fun setColorAttr(attr: Int?) = apply { colorAttr = attr }
    @JvmName("assignColor") fun setColor(color: Int?) = apply { this.color = color }
    @JvmName("assignWidth") fun setWidth(width: Int?) = apply { this.width = width }
    fun withStyle() = this
    fun withWidth() = withNormalWidth()
    fun withColor() = this

    /** The colour the built border takes. */
    fun apply(): Int? = build().resolveColor(context)
}
