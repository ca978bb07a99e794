package simplex.laguna.ui.style

import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaEdge
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaPositionType

/**
 * Collects property values by StyleProperty. A key holding null is still present, so merging it
 * replaces the other style's value.
 */
class StyleBuilder: ViewStyle2 {
    /**
     * properties hands out this map itself, so readers see later changes.
     */
    private val values: MutableMap<StyleProperty, Any?> = mutableMapOf()
    private var removals: MutableList<StyleProperty> = mutableListOf()

    /**
     * Rules are applied in list order. Where two rules set the same property, the later one wins.
     */
    fun applyStyles(styles: List<StyleRule>, context: Context) {
        styles.forEach { rule -> applyRule(rule, context) }
    }

    /**
     * The parameter shadows the field, hence this.values. Incoming entries, nulls included,
     * replace existing keys. Other keys stay untouched.
     */
    fun putValues(values: Map<StyleProperty, Any?>) = values.entries.forEach { (property, value) -> this.values[property] = value }

    // Takes over the other style's values, then drops the properties that style removes.
    fun mergeFrom(style: ViewStyle2?) {
        // A null style leaves the builder unchanged.
        style?.let {
            values.putAll(style.properties)
            // Removals run after putAll, so a property the style both sets and removes ends up
            // absent.
            style.removedProperties.forEach { key -> values.remove(key) }
        }
    }

    /**
     * Does nothing when the rule is null or createStyle returns null.
     */
    fun applyRule(rule: StyleRule?, context: Context) {
        val ruleStyle = rule?.createStyle(context)
        mergeFrom(ruleStyle)
    }

    fun applyClassName(className: String, context: Context) {
        // Names are split on single spaces. Names for which getRule returns null are dropped.
        // Later names override earlier ones.
        val styles = className.split(" ").mapNotNull { StyleRuleRegistry.getRule(it)}
        applyStyles(styles, context)
    }

    /**
     * Passing null stores a null entry rather than removing the key.
     */
    fun setTypeFace(value: Typeface?) { values[StyleProperty.TYPE_FACE] = value }
    fun setAlignItems(value: YogaAlign?) { values[StyleProperty.ALIGN_ITEMS] = value }
    fun setAlignSelf(value: YogaAlign?) { values[StyleProperty.ALIGN_SELF] = value }
    fun setTopLeftRadius(value: Float?) { values[StyleProperty.TOP_LEFT_RADIUS] = value }
    fun setTopRightRadius(value: Float?) { values[StyleProperty.TOP_RIGHT_RADIUS] = value }
    fun setBottomLeftRadius(value: Float?) { values[StyleProperty.BOTTOM_LEFT_RADIUS] = value }
    fun setBottomRightRadius(value: Float?) { values[StyleProperty.BOTTOM_RIGHT_RADIUS] = value }
    fun setAlpha(value: Float?) { values[StyleProperty.ALPHA] = value }
    fun setAspectRatio(value: Float?) {values[StyleProperty.ASPECT_RATIO] = value }
    fun setBackgroundColor(value: Int?) { values[StyleProperty.BACKGROUND_COLOR] = value }
    fun setBackgroundColorAttr(value: Int?) { values[StyleProperty.BACKGROUND_COLOR_ATTR] = value }
    fun setBorder(value: Border?) { values[StyleProperty.BORDER] = value }
    fun setBorderColorAttr(value: Int?) { values[StyleProperty.BORDER_COLOR_ATTR] = value }
    fun setBorderEdge(value: YogaEdge?) { values[StyleProperty.BORDER_EDGE] = value }
    fun setBorderWidth(value: Int?) { values[StyleProperty.BORDER_WIDTH] = value }
    fun setBottom(value: Int?) { values[StyleProperty.BOTTOM] = value }
    fun setColor(value: Int?) { values[StyleProperty.COLOR] = value }
    fun setColorAttr(value: Int?) { values[StyleProperty.COLOR_ATTR] = value }
    fun setCornerRadius(value: Float?) {values[StyleProperty.CORNER_RADIUS] = value }
    fun setElevation(value: Float?) {values[StyleProperty.ELEVATION] = value }
    fun setFlexBasis(value: Float?) {values[StyleProperty.FLEX_BASIS] = value }
    fun setFlexDirection(value: YogaFlexDirection?) {values[StyleProperty.FLEX_DIRECTION] = value }
    fun setFlexGrow(value: Float?) {values[StyleProperty.FLEX_GROW] = value }
    fun setFlexShrink(value: Float?) {values[StyleProperty.FLEX_SHRINK] = value }
    fun setFontSize(value: Int?) {values[StyleProperty.FONT_SIZE] = value }
    fun setGravity(value: Int?) {values[StyleProperty.GRAVITY] = value }
    fun setHeight(value: Int?) {values[StyleProperty.HEIGHT] = value }
    fun setJustifyContent(value: YogaJustify?) {values[StyleProperty.JUSTIFY_CONTENT] = value }
    fun setLeft(value: Int?) {values[StyleProperty.LEFT] = value }
    fun setMarginAll(value: Int?) {values[StyleProperty.MARGIN_ALL] = value }
    fun setMarginBottom(value: Int?) {values[StyleProperty.MARGIN_BOTTOM] = value }
    fun setMarginHorizontal(value: Int?) {values[StyleProperty.MARGIN_HORIZONTAL] = value }
    fun setMarginLeft(value: Int?) {values[StyleProperty.MARGIN_LEFT] = value }
    fun setMarginRight(value: Int?) {values[StyleProperty.MARGIN_RIGHT] = value }
    fun setMarginTop(value: Int?) {values[StyleProperty.MARGIN_TOP] = value }
    fun setMarginVertical(value: Int?) {values[StyleProperty.MARGIN_VERTICAL] = value }
    fun setMaxHeight(value: Int?) {values[StyleProperty.MAX_HEIGHT] = value }
    fun setMaxWidth(value: Int?) {values[StyleProperty.MAX_WIDTH] = value }
    fun setNativePadding(value: Rect?) {values[StyleProperty.NATIVE_PADDING] = value }
    fun setPaddingAll(value: Int?) {values[StyleProperty.PADDING_ALL] = value }
    fun setPaddingBottom(value: Int?) {values[StyleProperty.PADDING_BOTTOM] = value }
    fun setPaddingHorizontal(value: Int?) {values[StyleProperty.PADDING_HORIZONTAL] = value }
    fun setPaddingLeft(value: Int?) {values[StyleProperty.PADDING_LEFT] = value }
    fun setPaddingRight(value: Int?) {values[StyleProperty.PADDING_RIGHT] = value }
    fun setPaddingTop(value: Int?) {values[StyleProperty.PADDING_TOP] = value }
    fun setPaddingVertical(value: Int?) {values[StyleProperty.PADDING_VERTICAL] = value }
    fun setPosition(value: YogaPositionType?) {values[StyleProperty.POSITION] = value }
    fun setRight(value: Int?) {values[StyleProperty.RIGHT] = value }
    /**
     * Unlike the other setters, this one takes a non-null value.
     */
    fun setRippleEffectEnabled(value: Boolean) {values[StyleProperty.RIPPLE_EFFECT_ENABLE] = value }
    fun setStateStyleList(value: StateStyleList?){values[StyleProperty.STATE_STYLE_LIST] = value}
    fun setThumbTintColorAttr(value: Int?) {values[StyleProperty.THUMB_TINT_COLOR_ATTR] = value}
    fun setTop(value: Int?) {values[StyleProperty.TOP] = value}
    fun setTrackTintColorAttr(value: Int?) {values[StyleProperty.TRACK_TINT_COLOR_ATTR] = value}
    fun setWidth(value: Int?) {values[StyleProperty.WIDTH] = value}

    /**
     * The live backing map, not a copy.
     */
    override val properties: Map<StyleProperty, Any?>
        get() = values
    override val removedProperties: List<StyleProperty>
        get() = removals
}
