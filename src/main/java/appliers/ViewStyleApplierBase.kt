package appliers

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.AbsSeekBar
import app.drawable.BorderDrawable
import com.facebook.yoga.YogaEdge
import kc.ViewStyler
import simplex.laguna.ui.style.ViewStyle
import simplex.laguna.ui.style.ViewStyleApplier
import kotlin.math.roundToInt

/**
 * Applies the properties every view takes: sizes, flex settings, margins and paddings go to the
 * view's flex node, colours, corners and borders make its background. The appliers of the view
 * kinds extend it.
 */
open class ViewStyleApplierBase : ViewStyleApplier {
    override val targetClass: Class<out View> = View::class.java

    override fun apply(view: View, style: ViewStyle) {
        applyLayout(view, style)
        applyBackground(view, style)
        style.elevation?.let { view.elevation = it }
        style.clip?.let { clip ->
            view.clipToOutline = clip
            (view as? ViewGroup)?.clipChildren = clip
        }
        style.nativePadding?.let { view.setPadding(it.left, it.top, it.right, it.bottom) }
        if (view is AbsSeekBar) {
            stateColors(view.context, style) { it.resolveThumbTintColor(view.context) }?.let { view.thumbTintList = it }
            stateColors(view.context, style) { it.resolveTrackTintColor(view.context) }?.let { view.progressTintList = it }
        }
    }

    /** Hands the layout properties that the style sets to the view's flex node. */
    protected fun applyLayout(view: View, style: ViewStyle) {
        val styler = ViewStyler.of(view)
        style.width?.let { styler.setWidth(it.toFloat()) }
        style.height?.let { styler.setHeight(it.toFloat()) }
        style.widthPercent?.let { styler.setWidthPercent(it) }
        style.heightPercent?.let { styler.setHeightPercent(it) }
        style.minWidth?.let { styler.setMinWidth(it.toFloat()) }
        style.minHeight?.let { styler.setMinHeight(it.toFloat()) }
        style.maxWidth?.let { styler.setMaxWidth(it.toFloat()) }
        style.maxHeight?.let { styler.setMaxHeight(it.toFloat()) }
        style.flexDirection?.let { styler.setFlexDirection(it) }
        style.justifyContent?.let { styler.setJustifyContent(it) }
        style.alignItems?.let { styler.setAlignItems(it) }
        style.alignSelf?.let { styler.setAlignSelf(it) }
        style.flexWrap?.let { styler.setFlexWrap(it) }
        style.flexGrow?.let { styler.setFlexGrow(it) }
        style.flexShrink?.let { styler.setFlexShrink(it) }
        style.flexBasis?.let { styler.setFlexBasis(it) }
        style.aspectRatio?.let { styler.setAspectRatio(it) }
        style.position?.let { styler.setPositionType(it) }
        style.left?.let { styler.setPosition(YogaEdge.LEFT, it.toFloat()) }
        style.top?.let { styler.setPosition(YogaEdge.TOP, it.toFloat()) }
        style.right?.let { styler.setPosition(YogaEdge.RIGHT, it.toFloat()) }
        style.bottom?.let { styler.setPosition(YogaEdge.BOTTOM, it.toFloat()) }
        style.positionStart?.let { styler.setPosition(YogaEdge.START, it.toFloat()) }
        style.positionEnd?.let { styler.setPosition(YogaEdge.END, it.toFloat()) }
        // Wider edges first, so that a single edge set by the same style wins over them.
        style.marginAll?.let { styler.setMargin(YogaEdge.ALL, it.toFloat()) }
        style.marginHorizontal?.let { styler.setMargin(YogaEdge.HORIZONTAL, it.toFloat()) }
        style.marginVertical?.let { styler.setMargin(YogaEdge.VERTICAL, it.toFloat()) }
        style.marginLeft?.let { styler.setMargin(YogaEdge.LEFT, it.toFloat()) }
        style.marginTop?.let { styler.setMargin(YogaEdge.TOP, it.toFloat()) }
        style.marginRight?.let { styler.setMargin(YogaEdge.RIGHT, it.toFloat()) }
        style.marginBottom?.let { styler.setMargin(YogaEdge.BOTTOM, it.toFloat()) }
        style.paddingAll?.let { styler.setPadding(YogaEdge.ALL, it.toFloat()) }
        style.paddingHorizontal?.let { styler.setPadding(YogaEdge.HORIZONTAL, it.toFloat()) }
        style.paddingVertical?.let { styler.setPadding(YogaEdge.VERTICAL, it.toFloat()) }
        style.paddingLeft?.let { styler.setPadding(YogaEdge.LEFT, it.toFloat()) }
        style.paddingTop?.let { styler.setPadding(YogaEdge.TOP, it.toFloat()) }
        style.paddingRight?.let { styler.setPadding(YogaEdge.RIGHT, it.toFloat()) }
        style.paddingBottom?.let { styler.setPadding(YogaEdge.BOTTOM, it.toFloat()) }
        // A border takes room inside a container, as a padding would.
        style.buildBorder()?.firstEntry?.let { styler.setBorder(it.edge, it.width) }
    }

    /**
     * Sets the background the style describes: its colour (or drawable) with corners and border,
     * a ripple over it when the style asks for one, and one such background per state when it has
     * a state list. A style without any of these leaves the background as it is.
     */
    protected fun applyBackground(view: View, style: ViewStyle) {
        val context = view.context
        val stateList = style.stateStyleList
        val content: Drawable? = if (stateList != null && stateList.entries.isNotEmpty()) {
            StateListDrawable().apply {
                stateList.entries.forEach { (states, rule) ->
                    val stateStyle = style.mergeWith(rule.resolve(context))
                    addState(states, createBackground(context, stateStyle) ?: GradientDrawable())
                }
                // any state no entry names
                addState(intArrayOf(), createBackground(context, style) ?: GradientDrawable())
            }
        } else {
            createBackground(context, style)
        }
        if (content == null && !style.isRippleEffectEnabled) return
        view.background = if (style.isRippleEffectEnabled) {
            val rippleColor = style.resolveRippleEffectColor(context) ?: DEFAULT_RIPPLE_COLOR
            val mask = GradientDrawable().apply {
                setColor(Color.WHITE)
                setRadii(this, style)
            }
            RippleDrawable(ColorStateList.valueOf(rippleColor), content, mask)
        } else {
            content
        }
    }

    /** The background of one style, or null when it sets no colour, drawable, corner or border. */
    protected fun createBackground(context: Context, style: ViewStyle): Drawable? {
        style.background?.let { return it }
        val color = style.applyAlpha(style.resolveBackgroundColor(context))
        val border = style.buildBorder()?.firstEntry
        val hasCorners = style.cornerRadius != null || style.getRadii() != null
        if (color == null && border == null && !hasCorners) return null
        val fill = GradientDrawable().apply {
            setColor(color ?: Color.TRANSPARENT)
            setRadii(this, style)
        }
        if (border == null || border.width <= 0f) return fill
        val borderColor = border.resolveColor(context) ?: Color.TRANSPARENT
        if (border.edge == YogaEdge.ALL) {
            return fill.apply { setStroke(border.width.roundToInt(), borderColor) }
        }
        // A border on some edges only: the app's BorderDrawable draws those lines over the fill.
        return LayerDrawable(arrayOf(fill, BorderDrawable(border, borderColor)))
    }

    /**
     * A colour per state when the style has a state list (each state's style merged over the
     * style), otherwise the style's own colour; null when neither gives one.
     */
    protected fun stateColors(context: Context, style: ViewStyle, colorOf: (ViewStyle) -> Int?): ColorStateList? {
        val base = colorOf(style)
        val stateList = style.stateStyleList
        if (stateList == null || stateList.entries.isEmpty()) return base?.let { ColorStateList.valueOf(it) }
        val stateColors = stateList.entries.map { (_, rule) -> colorOf(style.mergeWith(rule.resolve(context))) }
        val fallback = base ?: stateColors.firstOrNull { it != null } ?: return null
        // The last, empty state set matches any state no entry names.
        val states = (stateList.entries.map { it.first } + listOf(intArrayOf())).toTypedArray()
        val colors = (stateColors.map { it ?: fallback } + fallback).toIntArray()
        return ColorStateList(states, colors)
    }

    private fun setRadii(drawable: GradientDrawable, style: ViewStyle) {
        val radii = style.getRadii()
        when {
            radii != null -> drawable.cornerRadii = radii
            style.cornerRadius != null -> drawable.cornerRadius = style.cornerRadius!!
        }
    }

    companion object {
        private const val DEFAULT_RIPPLE_COLOR = 0x33000000
    }
}
