/*
 * Presents a style as a map from StyleProperty to untyped values, with one typed getter per key
 * that reads and casts that key's value. Helper methods build on the getters: applyAlpha rewrites
 * a color's alpha channel, buildBorder and getRadii gather several keys into one value, and the
 * resolve methods pass a direct value, an attribute and a resource to
 * ColorSpec.DEFAULT.resolveFallback. mergeWith combines two styles into a new one through
 * StyleBuilder, dropping the keys the incoming style lists as removed.
 */
package simplex.laguna.ui.style

import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaEdge
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaPositionType
import com.facebook.yoga.YogaWrap
import simplex.laguna.ui.style.styles.FontInfo

/**
 * Overrides the ColorSpec color, colorAttr and colorRes members so that they read from the same
 * properties map as every other getter.
 */
interface ViewStyle : ColorSpec {

    /**
     * Every getter below reads one key from this map, so a key that is absent or mapped to null
     * reads as null.
     */
    val properties: Map<StyleProperty, Any?>
    val propertyKeys: List<StyleProperty>
    /** Properties this style takes out of the style it is merged into. */
    val removedProperties: List<StyleProperty> get() = emptyList()

    /**
     * Each key must hold a value of its getter's declared type, because the plain as cast throws
     * ClassCastException on a mismatch; only isRippleEffectEnabled uses as? and reads a missing or
     * non-Boolean value as false.
     */
    val width: Int? get() = properties[StyleProperty.WIDTH] as Int?
    val height: Int? get() = properties[StyleProperty.HEIGHT] as Int?
    val flexBasis: Float? get() = properties[StyleProperty.FLEX_BASIS] as Float?
    val flexGrow: Float? get() = properties[StyleProperty.FLEX_GROW] as Float?
    val flexShrink: Float? get() = properties[StyleProperty.FLEX_SHRINK] as Float?
    val flexWrap: YogaWrap? get() = properties[StyleProperty.FLEX_WRAP] as YogaWrap?
    val flexDirection: YogaFlexDirection? get() = properties[StyleProperty.FLEX_DIRECTION] as YogaFlexDirection?
    val justifyContent: YogaJustify? get() = properties[StyleProperty.JUSTIFY_CONTENT] as YogaJustify?
    val alignItems: YogaAlign? get() = properties[StyleProperty.ALIGN_ITEMS] as YogaAlign?
    val alignSelf: YogaAlign? get() = properties[StyleProperty.ALIGN_SELF] as YogaAlign?
    val fontSize: Int? get() = properties[StyleProperty.FONT_SIZE] as Int?
    val typeFace: Typeface? get() = properties[StyleProperty.TYPE_FACE] as Typeface?
    val fontInfo: FontInfo? get() = properties[StyleProperty.FONT_INFO] as FontInfo?
    val textAlignment: Int? get() = properties[StyleProperty.TEXT_ALIGNMENT] as Int?
    val lineHeight: Int? get() = properties[StyleProperty.LINE_HEIGHT] as Int?
    val marginVertical: Int? get() = properties[StyleProperty.MARGIN_VERTICAL] as Int?
    val marginBottom: Int? get() = properties[StyleProperty.MARGIN_BOTTOM] as Int?
    val marginTop: Int? get() = properties[StyleProperty.MARGIN_TOP] as Int?
    val marginHorizontal: Int? get() = properties[StyleProperty.MARGIN_HORIZONTAL] as Int?
    val marginAll: Int? get() = properties[StyleProperty.MARGIN_ALL] as Int?
    val marginLeft: Int? get() = properties[StyleProperty.MARGIN_LEFT] as Int?
    val marginRight: Int? get() = properties[StyleProperty.MARGIN_RIGHT] as Int?
    val paddingVertical: Int? get() = properties[StyleProperty.PADDING_VERTICAL] as Int?
    val paddingTop: Int? get() = properties[StyleProperty.PADDING_TOP] as Int?
    val paddingRight: Int? get() = properties[StyleProperty.PADDING_RIGHT] as Int?
    val paddingHorizontal: Int? get() = properties[StyleProperty.PADDING_HORIZONTAL] as Int?
    val paddingBottom: Int? get() = properties[StyleProperty.PADDING_BOTTOM] as Int?
    val paddingLeft: Int? get() = properties[StyleProperty.PADDING_LEFT] as Int?
    val paddingAll: Int? get() = properties[StyleProperty.PADDING_ALL] as Int?
    val nativePadding: Rect? get() = properties[StyleProperty.NATIVE_PADDING] as Rect?
    val position: YogaPositionType? get() = properties[StyleProperty.POSITION] as YogaPositionType?
    val left: Int? get() = properties[StyleProperty.LEFT] as Int?
    val top: Int? get() = properties[StyleProperty.TOP] as Int?
    val right: Int? get() = properties[StyleProperty.RIGHT] as Int?
    val bottom: Int? get() = properties[StyleProperty.BOTTOM] as Int?
    val maxWidth: Int? get() = properties[StyleProperty.MAX_WIDTH] as Int?
    val maxHeight: Int? get() = properties[StyleProperty.MAX_HEIGHT] as Int?
    val minWidth: Int? get() = properties[StyleProperty.MIN_WIDTH] as Int?
    val minHeight: Int? get() = properties[StyleProperty.MIN_HEIGHT] as Int?
    val widthPercent: Float? get() = properties[StyleProperty.WIDTH_PERCENT] as Float?
    val heightPercent: Float? get() = properties[StyleProperty.HEIGHT_PERCENT] as Float?
    val positionStart: Int? get() = properties[StyleProperty.POSITION_START] as Int?
    val positionEnd: Int? get() = properties[StyleProperty.POSITION_END] as Int?
    val aspectRatio: Float? get() = properties[StyleProperty.ASPECT_RATIO] as Float?
    val border: Border? get() = properties[StyleProperty.BORDER] as Border?
    val borderWidth: Int? get() = properties[StyleProperty.BORDER_WIDTH] as Int?
    val borderColor: Int? get() = properties[StyleProperty.BORDER_COLOR] as Int?
    val borderColorAttr: Int? get() = properties[StyleProperty.BORDER_COLOR_ATTR] as Int?
    val borderEdge: YogaEdge? get() = properties[StyleProperty.BORDER_EDGE] as YogaEdge?
    val borderInsets: Rect? get() = properties[StyleProperty.BORDER_INSETS] as Rect?
    val thumbTintColor: Int? get() = properties[StyleProperty.THUMB_TINT_COLOR] as Int?
    val thumbTintColorRes: Int? get() = properties[StyleProperty.THUMB_TINT_COLOR_RES] as Int?
    val thumbTintColorAttr: Int? get() = properties[StyleProperty.THUMB_TINT_COLOR_ATTR] as Int?
    val trackTintColor: Int? get() = properties[StyleProperty.TRACK_TINT_COLOR] as Int?
    val trackTintColorRes: Int? get() = properties[StyleProperty.TRACK_TINT_COLOR_RES] as Int?
    val trackTintColorAttr: Int? get() = properties[StyleProperty.TRACK_TINT_COLOR_ATTR] as Int?
    override val color: Int? get() = properties[StyleProperty.COLOR] as Int?
    override val colorAttr: Int? get() = properties[StyleProperty.COLOR_ATTR] as Int?
    override val colorRes: Int? get() = properties[StyleProperty.COLOR_RES] as Int?
    val alpha: Float? get() = properties[StyleProperty.ALPHA] as Float?
    val backgroundColor: Int? get() = properties[StyleProperty.BACKGROUND_COLOR] as Int?
    val backgroundColorRes: Int? get() = properties[StyleProperty.BACKGROUND_COLOR_RES] as Int?
    val backgroundColorAttr: Int? get() = properties[StyleProperty.BACKGROUND_COLOR_ATTR] as Int?
    val background: Drawable? get() = properties[StyleProperty.BACKGROUND] as Drawable?
    val topLeftRadius: Float? get() = properties[StyleProperty.TOP_LEFT_RADIUS] as Float?
    val topRightRadius: Float? get() = properties[StyleProperty.TOP_RIGHT_RADIUS] as Float?
    val bottomRightRadius: Float? get() = properties[StyleProperty.BOTTOM_RIGHT_RADIUS] as Float?
    val bottomLeftRadius: Float? get() = properties[StyleProperty.BOTTOM_LEFT_RADIUS] as Float?
    val cornerRadius: Float? get() = properties[StyleProperty.CORNER_RADIUS] as Float?
    val clip: Boolean? get() = properties[StyleProperty.CLIP] as Boolean?
    val isRippleEffectEnabled: Boolean
        get() = (properties[StyleProperty.RIPPLE_EFFECT_ENABLE] as? Boolean) ?: false
    /**
     * Ripple color comes as a direct value, an attribute and a resource; resolveRippleEffectColor
     * passes all three to the shared fallback.
     */
    val rippleEffectColor: Int? get() = properties[StyleProperty.RIPPLE_EFFECT_COLOR] as Int?
    val rippleEffectColorRes: Int? get() = properties[StyleProperty.RIPPLE_EFFECT_COLOR_RES] as Int?
    val rippleEffectColorAttr: Int? get() = properties[StyleProperty.RIPPLE_EFFECT_COLOR_ATTR] as Int?
    val gravity: Int? get() = properties[StyleProperty.GRAVITY] as Int?
    val elevation: Float? get() = properties[StyleProperty.ELEVATION] as Float?
    val stateStyleList: StateStyleList? get() = properties[StyleProperty.STATE_STYLE_LIST] as StateStyleList?

    /** Replaces the alpha channel of [color] with [alpha] when an alpha is set. */
    fun applyAlpha(color: Int?): Int? {
        // A null color stays null even when an alpha is set.
        if (color == null) return null
        // With no alpha set the color is returned unchanged, including its own alpha channel.
        val alpha = alpha ?: return color
        // Scales alpha to 0..255, shifts it into the top byte and keeps the low 24 RGB bits, e.g.
        // alpha 0.5 gives 127, so 0xFF112233 becomes 0x7F112233.
        return ((alpha * 255).toInt() shl 24) or (color and 0x00FFFFFF)
    }

    /**
     * True when at least one of the six border keys holds a non-null value; corner radii and
     * cornerRadius are not border keys here.
     */
    fun hasAnyBorder(): Boolean {
        // A key that is present but mapped to null counts as absent, because only non-null values
        // pass the any check.
        return listOf(
            properties[StyleProperty.BORDER],
            properties[StyleProperty.BORDER_EDGE],
            properties[StyleProperty.BORDER_WIDTH],
            properties[StyleProperty.BORDER_COLOR_ATTR],
            properties[StyleProperty.BORDER_COLOR],
            properties[StyleProperty.BORDER_INSETS],
        ).any { it != null }
    }

    /**
     * Returns a new style and leaves both inputs as they are; the argument's removedProperties
     * decide which of this style's keys are dropped first.
     */
    fun mergeWith(style: ViewStyle): ViewStyle {
        // Captured before apply, because inside the apply block this refers to the StyleBuilder
        // rather than to the receiving style.
        val base = this
        return StyleBuilder().apply {
            // Puts this style's entries first, minus any key the argument removes, e.g. base
            // {WIDTH 10, COLOR 1} with removed [COLOR] keeps only WIDTH 10.
            putValues(base.properties.filterKeys { it !in style.removedProperties })
            // Puts the argument's entries second, so on a shared key its value is the last one
            // put, e.g. WIDTH 20 follows the base's WIDTH 10.
            putValues(style.properties)
        }
    }

    /**
     * Passes the direct value, then the attribute, then the resource; which of them wins is
     * decided inside resolveFallback.
     */
    fun resolveBackgroundColor(context: Context): Int? =
        ColorSpec.DEFAULT.resolveFallback(context, backgroundColor, backgroundColorAttr, backgroundColorRes)

    /**
     * Same three-way lookup as the background color, using the ripple color value, attribute and
     * resource.
     */
    fun resolveRippleEffectColor(context: Context): Int? =
        ColorSpec.DEFAULT.resolveFallback(context, rippleEffectColor, rippleEffectColorAttr, rippleEffectColorRes)

    /**
     * Same three-way lookup for the thumb tint color.
     */
    fun resolveThumbTintColor(context: Context): Int? =
        ColorSpec.DEFAULT.resolveFallback(context, thumbTintColor, thumbTintColorAttr, thumbTintColorRes)

    /**
     * Same three-way lookup for the track tint color.
     */
    fun resolveTrackTintColor(context: Context): Int? =
        ColorSpec.DEFAULT.resolveFallback(context, trackTintColor, trackTintColorAttr, trackTintColorRes)

    /**
     * Builds a Border from the separate border keys so that callers get one value or null.
     */
    fun buildBorder(): Border? {
        // Return early so Border.of is never called when all the border properties are absent.
        if (!hasAnyBorder()) return null
        // Border.of receives the raw values, any of which may still be null, in the order border,
        // width, color attribute, edge, insets, color.
        return Border.of(border, borderWidth, borderColorAttr, borderEdge, borderInsets, borderColor)
    }

    /** Corner radii as pairs in top-left, top-right, bottom-right, bottom-left order; null when none is set. */
    fun getRadii(): FloatArray? {
        // An unset corner counts as 0, so a style with only some corner radii still yields a full
        // array.
        val topLeft = topLeftRadius ?: 0f
        val topRight = topRightRadius ?: 0f
        val bottomRight = bottomRightRadius ?: 0f
        val bottomLeft = bottomLeftRadius ?: 0f
        // Writes each corner's radius twice so that the x and y radii match, e.g. topLeft 8 with
        // the others unset gives [8,8,0,0,0,0,0,0]; the array is dropped when no entry is above 0,
        // so negative or zero radii alone return null. cornerRadius is not read here.
        return floatArrayOf(
            topLeft,
            topLeft,
            topRight,
            topRight,
            bottomRight,
            bottomRight,
            bottomLeft,
            bottomLeft
        ).takeIf { r -> r.any { it > 0f } }
    }
}
