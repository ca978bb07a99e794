/*
 * Collects view style values in one map keyed by StyleProperty and exposes them as a ViewStyle.
 * Values arrive through rules and class names, which are turned into styles with a Context and
 * merged in order, through setter functions, and through delegated properties. Many names, setter
 * and property alike, write the same entry, so whichever is written last wins. A separate removal
 * list records properties taken out with remove, and every merge deletes them again after copying
 * the other style in. Setting a value to null keeps its key with a null value, and a later merge
 * copies that null over an earlier value.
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
import kotlin.reflect.KProperty
import simplex.laguna.ui.style.styles.FontInfo

/**
 * context is read only by dimen for the *Res setters; rule application uses the Context passed to
 * each call instead, so a builder made without one can still merge rules.
 */
class StyleBuilder(private val context: Context? = null): ViewStyle {
    /**
     * Maps each property to its value; a key can be present with a null value, which differs from
     * being absent.
     */
    private val values: MutableMap<StyleProperty, Any?> = mutableMapOf()
    /**
     * Properties taken out by remove, in call order and possibly repeated; they are deleted again
     * at the end of every mergeFrom.
     */
    private var removals: MutableList<StyleProperty> = mutableListOf()

    /**
     * Rules are merged in list order, so where two rules set the same property the later rule's
     * value stays.
     */
    fun applyStyles(styles: List<StyleRule>, context: Context) {
        styles.forEach { rule -> applyRule(rule, context) }
    }

    /**
     * Writes straight into the map without consulting the removal list, so a removed property
     * given here stays until the next merge.
     */
    fun putValues(values: Map<StyleProperty, Any?>) = values.entries.forEach { (property, value) -> this.values[property] = value }

    // Takes over the other style's values, then drops the properties that style or this builder removes.
    fun mergeFrom(style: ViewStyle?) {
        // A null style leaves the builder untouched; otherwise putAll copies null values too, so a
        // property the other style set to null clears this builder's value.
        style?.let {
            values.putAll(style.properties)
            style.removedProperties.forEach { key -> values.remove(key) }
            // Example: after remove(WIDTH), merging a style whose WIDTH is 10 first copies the 10,
            // then this line deletes it again, so the property stays out.
            removals.forEach { key -> values.remove(key) }
        }
    }

    fun applyRule(rule: StyleRule?, context: Context) {
        // A null rule gives a null style, which mergeFrom ignores.
        val ruleStyle = rule?.createStyle(context)
        mergeFrom(ruleStyle)
    }

    fun applyClassName(className: String, context: Context) {
        // The class string is split on single spaces; names the registry does not resolve come
        // back null and are dropped, and the rest are merged left to right.
        val styles = className.split(" ").mapNotNull { StyleRuleRegistry.getRule(it)}
        applyStyles(styles, context)
    }

    /**
     * The JvmNames here exist because the same-named var below already generates setX with the
     * same JVM signature; both forms write the same map entry.
     */
    @JvmName("putTypeFace") fun setTypeFace(value: Typeface?) { values[StyleProperty.TYPE_FACE] = value }
    @JvmName("putAlignItems") fun setAlignItems(value: YogaAlign?) { values[StyleProperty.ALIGN_ITEMS] = value }
    @JvmName("putAlignSelf") fun setAlignSelf(value: YogaAlign?) { values[StyleProperty.ALIGN_SELF] = value }
    @JvmName("putTopLeftRadius") fun setTopLeftRadius(value: Float?) { values[StyleProperty.TOP_LEFT_RADIUS] = value }
    @JvmName("putTopRightRadius") fun setTopRightRadius(value: Float?) { values[StyleProperty.TOP_RIGHT_RADIUS] = value }
    @JvmName("putBottomLeftRadius") fun setBottomLeftRadius(value: Float?) { values[StyleProperty.BOTTOM_LEFT_RADIUS] = value }
    @JvmName("putBottomRightRadius") fun setBottomRightRadius(value: Float?) { values[StyleProperty.BOTTOM_RIGHT_RADIUS] = value }
    @JvmName("putAlpha") fun setAlpha(value: Float?) { values[StyleProperty.ALPHA] = value }
    @JvmName("putAspectRatio") fun setAspectRatio(value: Float?) {values[StyleProperty.ASPECT_RATIO] = value }
    @JvmName("putBackgroundColor") fun setBackgroundColor(value: Int?) { values[StyleProperty.BACKGROUND_COLOR] = value }
    @JvmName("putBackgroundColorAttr") fun setBackgroundColorAttr(value: Int?) { values[StyleProperty.BACKGROUND_COLOR_ATTR] = value }
    @JvmName("putBorder") fun setBorder(value: Border?) { values[StyleProperty.BORDER] = value }
    @JvmName("putBorderColorAttr") fun setBorderColorAttr(value: Int?) { values[StyleProperty.BORDER_COLOR_ATTR] = value }
    @JvmName("putBorderEdge") fun setBorderEdge(value: YogaEdge?) { values[StyleProperty.BORDER_EDGE] = value }
    @JvmName("putBorderWidth") fun setBorderWidth(value: Int?) { values[StyleProperty.BORDER_WIDTH] = value }
    @JvmName("putBottom") fun setBottom(value: Int?) { values[StyleProperty.BOTTOM] = value }
    @JvmName("putColor") fun setColor(value: Int?) { values[StyleProperty.COLOR] = value }
    @JvmName("putColorAttr") fun setColorAttr(value: Int?) { values[StyleProperty.COLOR_ATTR] = value }
    @JvmName("putCornerRadius") fun setCornerRadius(value: Float?) {values[StyleProperty.CORNER_RADIUS] = value }
    @JvmName("putElevation") fun setElevation(value: Float?) {values[StyleProperty.ELEVATION] = value }
    @JvmName("putFlexBasis") fun setFlexBasis(value: Float?) {values[StyleProperty.FLEX_BASIS] = value }
    @JvmName("putFlexDirection") fun setFlexDirection(value: YogaFlexDirection?) {values[StyleProperty.FLEX_DIRECTION] = value }
    @JvmName("putFlexGrow") fun setFlexGrow(value: Float?) {values[StyleProperty.FLEX_GROW] = value }
    @JvmName("putFlexShrink") fun setFlexShrink(value: Float?) {values[StyleProperty.FLEX_SHRINK] = value }
    @JvmName("putFontSize") fun setFontSize(value: Int?) {values[StyleProperty.FONT_SIZE] = value }
    @JvmName("putGravity") fun setGravity(value: Int?) {values[StyleProperty.GRAVITY] = value }
    @JvmName("putHeight") fun setHeight(value: Int?) {values[StyleProperty.HEIGHT] = value }
    @JvmName("putJustifyContent") fun setJustifyContent(value: YogaJustify?) {values[StyleProperty.JUSTIFY_CONTENT] = value }
    @JvmName("putLeft") fun setLeft(value: Int?) {values[StyleProperty.LEFT] = value }
    @JvmName("putMarginAll") fun setMarginAll(value: Int?) {values[StyleProperty.MARGIN_ALL] = value }
    @JvmName("putMarginBottom") fun setMarginBottom(value: Int?) {values[StyleProperty.MARGIN_BOTTOM] = value }
    @JvmName("putMarginHorizontal") fun setMarginHorizontal(value: Int?) {values[StyleProperty.MARGIN_HORIZONTAL] = value }
    @JvmName("putMarginLeft") fun setMarginLeft(value: Int?) {values[StyleProperty.MARGIN_LEFT] = value }
    @JvmName("putMarginRight") fun setMarginRight(value: Int?) {values[StyleProperty.MARGIN_RIGHT] = value }
    @JvmName("putMarginTop") fun setMarginTop(value: Int?) {values[StyleProperty.MARGIN_TOP] = value }
    @JvmName("putMarginVertical") fun setMarginVertical(value: Int?) {values[StyleProperty.MARGIN_VERTICAL] = value }
    @JvmName("putMaxHeight") fun setMaxHeight(value: Int?) {values[StyleProperty.MAX_HEIGHT] = value }
    @JvmName("putMaxWidth") fun setMaxWidth(value: Int?) {values[StyleProperty.MAX_WIDTH] = value }
    @JvmName("putNativePadding") fun setNativePadding(value: Rect?) {values[StyleProperty.NATIVE_PADDING] = value }
    @JvmName("putPaddingAll") fun setPaddingAll(value: Int?) {values[StyleProperty.PADDING_ALL] = value }
    @JvmName("putPaddingBottom") fun setPaddingBottom(value: Int?) {values[StyleProperty.PADDING_BOTTOM] = value }
    @JvmName("putPaddingHorizontal") fun setPaddingHorizontal(value: Int?) {values[StyleProperty.PADDING_HORIZONTAL] = value }
    @JvmName("putPaddingLeft") fun setPaddingLeft(value: Int?) {values[StyleProperty.PADDING_LEFT] = value }
    @JvmName("putPaddingRight") fun setPaddingRight(value: Int?) {values[StyleProperty.PADDING_RIGHT] = value }
    @JvmName("putPaddingTop") fun setPaddingTop(value: Int?) {values[StyleProperty.PADDING_TOP] = value }
    @JvmName("putPaddingVertical") fun setPaddingVertical(value: Int?) {values[StyleProperty.PADDING_VERTICAL] = value }
    @JvmName("putPosition") fun setPosition(value: YogaPositionType?) {values[StyleProperty.POSITION] = value }
    @JvmName("putRight") fun setRight(value: Int?) {values[StyleProperty.RIGHT] = value }
    /**
     * No JvmName is needed here because the rippleEffectEnabled var renames its own setter
     * instead.
     */
    fun setRippleEffectEnabled(value: Boolean) {values[StyleProperty.RIPPLE_EFFECT_ENABLE] = value }
    @JvmName("putStateStyleList") fun setStateStyleList(value: StateStyleList?){values[StyleProperty.STATE_STYLE_LIST] = value}
    @JvmName("putThumbTintColorAttr") fun setThumbTintColorAttr(value: Int?) {values[StyleProperty.THUMB_TINT_COLOR_ATTR] = value}
    @JvmName("putTop") fun setTop(value: Int?) {values[StyleProperty.TOP] = value}
    @JvmName("putTrackTintColorAttr") fun setTrackTintColorAttr(value: Int?) {values[StyleProperty.TRACK_TINT_COLOR_ATTR] = value}
    @JvmName("putWidth") fun setWidth(value: Int?) {values[StyleProperty.WIDTH] = value}

    /**
     * The live map, not a copy: later writes to this builder show through a reference taken
     * earlier.
     */
    override val properties: Map<StyleProperty, Any?>
        get() = values
    /**
     * Also the live list; it can hold the same key twice after repeated remove calls.
     */
    override val removedProperties: List<StyleProperty>
        get() = removals
    /**
     * A snapshot of the current keys, including those whose value is null.
     */
    override val propertyKeys: List<StyleProperty>
        get() = values.keys.toList()

    /** Takes [property] out of the style, also when a rule merged later sets it. */
    fun remove(property: StyleProperty) {
        values.remove(property)
        // Recording the key lets mergeFrom delete it again after each later merge; a direct setter
        // call after this still stores a value until the next merge.
        removals.add(property)
    }

    // The property form of the setters above, for blocks that assign (`width = 10`): each reads
    // and writes the same entry as its setter.
    @Suppress("UNCHECKED_CAST")
    private operator fun <T> StyleProperty.getValue(builder: StyleBuilder, property: KProperty<*>): T = values[this] as T
    /**
     * Assigning null stores a null entry instead of dropping the key, so a merge of this style
     * carries the null over another style's value.
     */
    private operator fun <T> StyleProperty.setValue(builder: StyleBuilder, property: KProperty<*>, value: T) { values[this] = value }

    /**
     * A delegated property whose key was never set reads as null; the cast in getValue is
     * unchecked, so a value of another type put in through putValues is not caught here.
     */
    override var width: Int? by StyleProperty.WIDTH
    override var height: Int? by StyleProperty.HEIGHT
    override var flexBasis: Float? by StyleProperty.FLEX_BASIS
    override var flexGrow: Float? by StyleProperty.FLEX_GROW
    override var flexShrink: Float? by StyleProperty.FLEX_SHRINK
    override var flexWrap: YogaWrap? by StyleProperty.FLEX_WRAP
    override var flexDirection: YogaFlexDirection? by StyleProperty.FLEX_DIRECTION
    override var justifyContent: YogaJustify? by StyleProperty.JUSTIFY_CONTENT
    override var alignItems: YogaAlign? by StyleProperty.ALIGN_ITEMS
    override var alignSelf: YogaAlign? by StyleProperty.ALIGN_SELF
    override var fontSize: Int? by StyleProperty.FONT_SIZE
    override var typeFace: Typeface? by StyleProperty.TYPE_FACE
    override var marginVertical: Int? by StyleProperty.MARGIN_VERTICAL
    override var marginBottom: Int? by StyleProperty.MARGIN_BOTTOM
    override var marginTop: Int? by StyleProperty.MARGIN_TOP
    override var marginHorizontal: Int? by StyleProperty.MARGIN_HORIZONTAL
    override var marginAll: Int? by StyleProperty.MARGIN_ALL
    override var marginLeft: Int? by StyleProperty.MARGIN_LEFT
    override var marginRight: Int? by StyleProperty.MARGIN_RIGHT
    override var paddingVertical: Int? by StyleProperty.PADDING_VERTICAL
    override var paddingTop: Int? by StyleProperty.PADDING_TOP
    override var paddingRight: Int? by StyleProperty.PADDING_RIGHT
    override var paddingHorizontal: Int? by StyleProperty.PADDING_HORIZONTAL
    override var paddingBottom: Int? by StyleProperty.PADDING_BOTTOM
    override var paddingLeft: Int? by StyleProperty.PADDING_LEFT
    override var paddingAll: Int? by StyleProperty.PADDING_ALL
    override var nativePadding: Rect? by StyleProperty.NATIVE_PADDING
    override var position: YogaPositionType? by StyleProperty.POSITION
    override var left: Int? by StyleProperty.LEFT
    override var top: Int? by StyleProperty.TOP
    override var right: Int? by StyleProperty.RIGHT
    override var bottom: Int? by StyleProperty.BOTTOM
    override var maxWidth: Int? by StyleProperty.MAX_WIDTH
    override var maxHeight: Int? by StyleProperty.MAX_HEIGHT
    override var minWidth: Int? by StyleProperty.MIN_WIDTH
    override var minHeight: Int? by StyleProperty.MIN_HEIGHT
    override var widthPercent: Float? by StyleProperty.WIDTH_PERCENT
    override var heightPercent: Float? by StyleProperty.HEIGHT_PERCENT
    override var positionStart: Int? by StyleProperty.POSITION_START
    override var positionEnd: Int? by StyleProperty.POSITION_END
    override var aspectRatio: Float? by StyleProperty.ASPECT_RATIO
    /**
     * border holds a whole Border object, while borderWidth, borderColor, borderColorAttr,
     * borderEdge and borderInsets are separate entries; setting one leaves the others as they
     * were.
     */
    override var border: Border? by StyleProperty.BORDER
    override var borderWidth: Int? by StyleProperty.BORDER_WIDTH
    override var borderColor: Int? by StyleProperty.BORDER_COLOR
    override var borderColorAttr: Int? by StyleProperty.BORDER_COLOR_ATTR
    override var borderEdge: YogaEdge? by StyleProperty.BORDER_EDGE
    override var borderInsets: Rect? by StyleProperty.BORDER_INSETS
    override var thumbTintColor: Int? by StyleProperty.THUMB_TINT_COLOR
    override var thumbTintColorRes: Int? by StyleProperty.THUMB_TINT_COLOR_RES
    override var thumbTintColorAttr: Int? by StyleProperty.THUMB_TINT_COLOR_ATTR
    override var trackTintColor: Int? by StyleProperty.TRACK_TINT_COLOR
    override var trackTintColorRes: Int? by StyleProperty.TRACK_TINT_COLOR_RES
    override var trackTintColorAttr: Int? by StyleProperty.TRACK_TINT_COLOR_ATTR
    override var color: Int? by StyleProperty.COLOR
    override var colorAttr: Int? by StyleProperty.COLOR_ATTR
    override var colorRes: Int? by StyleProperty.COLOR_RES
    override var alpha: Float? by StyleProperty.ALPHA
    override var backgroundColor: Int? by StyleProperty.BACKGROUND_COLOR
    /** The blocks hand this name a theme attribute (R.attr.…), so it sets the background's attribute. */
    override var backgroundColorRes: Int? by StyleProperty.BACKGROUND_COLOR_ATTR
    /**
     * Shares its key with backgroundColorRes and the other background attribute names further
     * down, so whichever is written last holds.
     */
    override var backgroundColorAttr: Int? by StyleProperty.BACKGROUND_COLOR_ATTR
    override var background: Drawable? by StyleProperty.BACKGROUND
    override var topLeftRadius: Float? by StyleProperty.TOP_LEFT_RADIUS
    override var topRightRadius: Float? by StyleProperty.TOP_RIGHT_RADIUS
    override var bottomRightRadius: Float? by StyleProperty.BOTTOM_RIGHT_RADIUS
    override var bottomLeftRadius: Float? by StyleProperty.BOTTOM_LEFT_RADIUS
    override var cornerRadius: Float? by StyleProperty.CORNER_RADIUS
    override var clip: Boolean? by StyleProperty.CLIP
    override var rippleEffectColor: Int? by StyleProperty.RIPPLE_EFFECT_COLOR
    override var rippleEffectColorRes: Int? by StyleProperty.RIPPLE_EFFECT_COLOR_RES
    override var rippleEffectColorAttr: Int? by StyleProperty.RIPPLE_EFFECT_COLOR_ATTR
    override var gravity: Int? by StyleProperty.GRAVITY
    override var elevation: Float? by StyleProperty.ELEVATION
    override var stateStyleList: StateStyleList? by StyleProperty.STATE_STYLE_LIST
    /** Setting the font also sets its family's typeface, so that the later of the two wins in a merge. */
    override var fontInfo: FontInfo?
        get() = super.fontInfo
        set(value) {
            // A null font, or one whose family tag is null, stores a null typeface, which in a
            // merge replaces an earlier style's typeface.
            values[StyleProperty.FONT_INFO] = value
            values[StyleProperty.TYPE_FACE] = value?.familyTag?.typeface
        }
    override var textAlignment: Int? by StyleProperty.TEXT_ALIGNMENT
    override var lineHeight: Int? by StyleProperty.LINE_HEIGHT
    var rippleEffectEnabled: Boolean
        get() = isRippleEffectEnabled
        @JvmName("assignRippleEffectEnabled") set(value) = setRippleEffectEnabled(value)

    // the same entries under the other names the blocks assign
    /** The text colour: a colour, or a state list of styles that each set one. */
    var textColor: Any?
        get() = color
        set(value) {
            // A StateStyleList goes to the state style list and leaves the colour as it was; any
            // other non-null value must be an Int or the cast throws ClassCastException, and null
            // clears the colour. The getter returns only the colour.
            if (value is StateStyleList) stateStyleList = value else color = value as Int?
        }
    /**
     * Each alias below shares its key with the property named in its delegate; for example,
     * fontColor and the Int branch of textColor both write COLOR.
     */
    var fontColor: Int? by StyleProperty.COLOR
    var textColorAttr: Int? by StyleProperty.COLOR_ATTR
    var fontColorAttr: Int? by StyleProperty.COLOR_ATTR
    var backgroundColorInt: Int? by StyleProperty.BACKGROUND_COLOR
    var bgColorAttr: Int? by StyleProperty.BACKGROUND_COLOR_ATTR
    var typeface: Typeface? by StyleProperty.TYPE_FACE
    var positionType: YogaPositionType? by StyleProperty.POSITION
    var borderRadius: Float? by StyleProperty.CORNER_RADIUS
    var topMargin: Int? by StyleProperty.MARGIN_TOP
    var bottomMargin: Int? by StyleProperty.MARGIN_BOTTOM
    var margin: Int? by StyleProperty.MARGIN_ALL
    var padding: Int? by StyleProperty.PADDING_ALL
    /**
     * stateStyles, stateStyleList, backgroundColorStateStyleList and the list branch of textColor
     * all write the same STATE_STYLE_LIST entry.
     */
    var stateStyles: StateStyleList? by StyleProperty.STATE_STYLE_LIST

    // setters under the other names the blocks call
    @JvmName("assignTextColorAttr") fun setTextColorAttr(value: Int?) { colorAttr = value }
    /**
     * These forward to the typed properties; the Float overloads truncate toward zero, so
     * setMinWidth(12.7f) stores 12.
     */
    @JvmName("assignTypeface") fun setTypeface(value: Typeface?) { typeFace = value }
    @JvmName("assignPositionType") fun setPositionType(value: YogaPositionType?) { position = value }
    @JvmName("assignMinWidth") fun setMinWidth(value: Float?) { minWidth = value?.toInt() }
    @JvmName("assignMinHeight") fun setMinHeight(value: Float?) { minHeight = value?.toInt() }
    @JvmName("assignMinHeightPx") fun setMinHeight(value: Int) { minHeight = value }
    @JvmName("assignWidthPercent") fun setWidthPercent(value: Float?) { widthPercent = value }
    @JvmName("assignHeightPercent") fun setHeightPercent(value: Float?) { heightPercent = value }
    @JvmName("assignMaxWidth") fun setMaxWidth(value: Float?) { maxWidth = value?.toInt() }
    @JvmName("assignBorderColor") fun setBorderColor(value: Int?) { borderColor = value }
    /**
     * Another name for applyRule, as are mergeRule, include, addRule and merge further down.
     */
    fun apply(rule: StyleRule?, context: Context) = applyRule(rule, context)

    // the property form called as a function (`width(10)`)
    fun width(value: Int?) { width = value }
    /**
     * Each function form assigns the property of the same name, so a null argument stores null
     * rather than removing the key.
     */
    fun height(value: Int?) { height = value }
    fun flexBasis(value: Float?) { flexBasis = value }
    fun flexGrow(value: Float?) { flexGrow = value }
    fun flexShrink(value: Float?) { flexShrink = value }
    /** Yoga's flex shorthand: grows and shrinks by [value] from a basis of 0. */
    fun flex(value: Float?) { flexGrow = value; flexShrink = value; flexBasis = value?.let { 0f } }
    fun flexWrap(value: YogaWrap?) { flexWrap = value }
    fun flexDirection(value: YogaFlexDirection?) { flexDirection = value }
    fun justifyContent(value: YogaJustify?) { justifyContent = value }
    fun alignItems(value: YogaAlign?) { alignItems = value }
    fun alignSelf(value: YogaAlign?) { alignSelf = value }
    fun fontSize(value: Int?) { fontSize = value }
    fun size(value: Int?) { fontSize = value }
    fun typeFace(value: Typeface?) { typeFace = value }
    fun marginVertical(value: Int?) { marginVertical = value }
    fun marginBottom(value: Int?) { marginBottom = value }
    fun marginTop(value: Int?) { marginTop = value }
    fun marginHorizontal(value: Int?) { marginHorizontal = value }
    fun marginAll(value: Int?) { marginAll = value }
    fun marginLeft(value: Int?) { marginLeft = value }
    fun marginRight(value: Int?) { marginRight = value }
    fun paddingVertical(value: Int?) { paddingVertical = value }
    fun paddingTop(value: Int?) { paddingTop = value }
    fun paddingRight(value: Int?) { paddingRight = value }
    fun paddingHorizontal(value: Int?) { paddingHorizontal = value }
    fun paddingBottom(value: Int?) { paddingBottom = value }
    fun paddingLeft(value: Int?) { paddingLeft = value }
    fun paddingAll(value: Int?) { paddingAll = value }
    fun nativePadding(value: Rect?) { nativePadding = value }
    fun position(value: YogaPositionType?) { position = value }
    fun left(value: Int?) { left = value }
    fun top(value: Int?) { top = value }
    fun right(value: Int?) { right = value }
    fun bottom(value: Int?) { bottom = value }
    fun maxWidth(value: Int?) { maxWidth = value }
    fun maxHeight(value: Int?) { maxHeight = value }
    fun minWidth(value: Int?) { minWidth = value }
    fun minHeight(value: Int?) { minHeight = value }
    fun widthPercent(value: Float?) { widthPercent = value }
    fun heightPercent(value: Float?) { heightPercent = value }
    fun positionStart(value: Int?) { positionStart = value }
    fun positionEnd(value: Int?) { positionEnd = value }
    fun aspectRatio(value: Float?) { aspectRatio = value }
    fun border(value: Border?) { border = value }
    fun borderWidth(value: Int?) { borderWidth = value }
    fun borderColor(value: Int?) { borderColor = value }
    fun borderColorAttr(value: Int?) { borderColorAttr = value }
    fun borderEdge(value: YogaEdge?) { borderEdge = value }
    fun borderInsets(value: Rect?) { borderInsets = value }
    fun thumbTintColor(value: Int?) { thumbTintColor = value }
    fun thumbTintColorRes(value: Int?) { thumbTintColorRes = value }
    fun thumbTintColorAttr(value: Int?) { thumbTintColorAttr = value }
    fun trackTintColor(value: Int?) { trackTintColor = value }
    fun trackTintColorRes(value: Int?) { trackTintColorRes = value }
    fun trackTintColorAttr(value: Int?) { trackTintColorAttr = value }
    fun color(value: Int?) { color = value }
    fun colorAttr(value: Int?) { colorAttr = value }
    fun colorRes(value: Int?) { colorRes = value }
    fun alpha(value: Float?) { alpha = value }
    fun backgroundColor(value: Int?) { backgroundColor = value }
    fun backgroundColorRes(value: Int?) { backgroundColorRes = value }
    fun backgroundColorAttr(value: Int?) { backgroundColorAttr = value }
    fun background(value: Drawable?) { background = value }
    fun topLeftRadius(value: Float?) { topLeftRadius = value }
    fun topRightRadius(value: Float?) { topRightRadius = value }
    fun bottomRightRadius(value: Float?) { bottomRightRadius = value }
    fun bottomLeftRadius(value: Float?) { bottomLeftRadius = value }
    fun cornerRadius(value: Float?) { cornerRadius = value }
    /**
     * Int form for whole-pixel radii: cornerRadius(8) stores 8f.
     */
    fun cornerRadius(value: Int) { cornerRadius = value.toFloat() }
    fun clip(value: Boolean?) { clip = value }
    fun rippleEffectColor(value: Int?) { rippleEffectColor = value }
    fun rippleEffectColorRes(value: Int?) { rippleEffectColorRes = value }
    fun rippleEffectColorAttr(value: Int?) { rippleEffectColorAttr = value }
    fun gravity(value: Int?) { gravity = value }
    fun elevation(value: Float?) { elevation = value }
    fun stateStyleList(value: StateStyleList?) { stateStyleList = value }
    fun fontInfo(value: FontInfo?) { fontInfo = value }
    fun textAlignment(value: Int?) { textAlignment = value }
    fun lineHeight(value: Int?) { lineHeight = value }
    /**
     * Goes through the textColor property, so an Int here always lands in COLOR.
     */
    fun textColor(value: Int?) { textColor = value }
    /**
     * Fractional widths truncate, so 1.5f gives 1; a null edge is stored as null.
     */
    fun setBorder(edge: YogaEdge?, width: Float) { borderEdge = edge; borderWidth = width.toInt() }
    fun fontColor(value: Int?) { fontColor = value }
    fun textColorAttr(value: Int?) { textColorAttr = value }
    fun fontColorAttr(value: Int?) { fontColorAttr = value }
    fun backgroundColorInt(value: Int?) { backgroundColorInt = value }
    fun bgColorAttr(value: Int?) { bgColorAttr = value }
    fun typeface(value: Typeface?) { typeface = value }
    fun positionType(value: YogaPositionType?) { positionType = value }
    fun borderRadius(value: Float?) { borderRadius = value }
    fun topMargin(value: Int?) { topMargin = value }
    fun bottomMargin(value: Int?) { bottomMargin = value }
    fun margin(value: Int?) { margin = value }
    fun padding(value: Int?) { padding = value }
    fun stateStyles(value: StateStyleList?) { stateStyles = value }

    // a dimension resource for a size, read with the Context the rule is resolved with
    private fun dimen(resId: Int?): Int? = resId?.let { id -> context?.resources?.getDimensionPixelSize(id) }
    /**
     * The *Res properties are in effect write-only: the getter gives null, and a null id or a
     * missing Context leaves the target entry unchanged rather than clearing it.
     */
    var marginBottomRes: Int?
        get() = null
        set(value) { dimen(value)?.let { marginBottom = it } }
    /**
     * Writes the right margin; there is no separate end margin entry.
     */
    var marginEndRes: Int?
        get() = null
        set(value) { dimen(value)?.let { marginRight = it } }
    var paddingRes: Int?
        get() = null
        set(value) { dimen(value)?.let { paddingAll = it } }
    var widthRes: Int?
        get() = null
        set(value) { dimen(value)?.let { width = it } }
    /**
     * An id of 0 stores width 0 without reading resources; without a Context, any other id stores
     * null.
     */
    fun borderWidthRes(resId: Int) { borderWidth = if (resId == 0) 0 else dimen(resId) }

    // more setters under the names some blocks call
    fun gravity40(value: Int?) { gravity = value }
    fun setGravityUsingLocale(value: Int?) { gravity = value }
    /**
     * These short names take a theme attribute and write the attribute entries, not the raw colour
     * ones.
     */
    fun backgroundColor40(value: Int?) { backgroundColorAttr = value }
    fun backgroundColorC(value: Int?) { backgroundColorAttr = value }
    fun bgAttr(value: Int?) { backgroundColorAttr = value }
    fun color40(value: Int?) { colorAttr = value }
    fun colorC(value: Int?) { colorAttr = value }
    fun justify(value: YogaJustify?) { justifyContent = value }
    /**
     * Sets the position type to absolute; the offsets still come from left, top, right and bottom.
     */
    fun positionAbsolute() { position = YogaPositionType.ABSOLUTE }
    fun pl(value: Int?) { paddingLeft = value }
    fun pr(value: Int?) { paddingRight = value }
    fun ph(value: Int?) { paddingHorizontal = value }
    fun mt(value: Int?) { marginTop = value }
    /**
     * Start and end names map to the left and right entries, as do start and end below.
     */
    fun paddingStart(value: Int?) { paddingLeft = value }
    fun marginEnd(value: Int?) { marginRight = value }
    /** The colour of a bottom border. */
    fun borderBottomColor(value: Int?) { borderEdge = YogaEdge.BOTTOM; borderColor = value }
    // An icon label's box width and the icon's place in it.
    var iconWidth: Int? by StyleProperty.WIDTH
    /**
     * iconGravity and iconWidth write the view's own GRAVITY and WIDTH entries, so they overwrite,
     * and are overwritten by, gravity and width.
     */
    var iconGravity: Int? by StyleProperty.GRAVITY
    fun start(value: Int?) { paddingLeft = value }
    fun end(value: Int?) { paddingRight = value }
    /**
     * One value sets a square: setSize(24) stores width 24 and height 24, and null clears both.
     */
    fun setSize(size: Int?) { width = size; height = size }
    fun setSize(width: Int?, height: Int?) { this.width = width; this.height = height }
    fun mergeRule(rule: StyleRule?, context: Context) = applyRule(rule, context)
    fun include(rule: StyleRule?, context: Context) = applyRule(rule, context)
    fun addRule(rule: StyleRule?, context: Context) = applyRule(rule, context)
    /**
     * textSize, textSizePixel and textSizePx are further names for FONT_SIZE, the entry that
     * fontSize and the font size helpers write.
     */
    var textSize: Int? by StyleProperty.FONT_SIZE
    var textSizePixel: Int? by StyleProperty.FONT_SIZE
    var yogaGravity: Int? by StyleProperty.GRAVITY
    var yogaMarginTop: Int? by StyleProperty.MARGIN_TOP
    var yogaMarginBottom: Int? by StyleProperty.MARGIN_BOTTOM
    var yogaMarginLeft: Int? by StyleProperty.MARGIN_LEFT
    var yogaMarginRight: Int? by StyleProperty.MARGIN_RIGHT
    var horizontalPadding: Int? by StyleProperty.PADDING_HORIZONTAL
    var widthPx: Int? by StyleProperty.WIDTH
    var heightPx: Int? by StyleProperty.HEIGHT
    /**
     * backgroundColorAddr and lgBackgroundColorId write the background attribute entry; colorAddr
     * writes COLOR_ATTR.
     */
    var backgroundColorAddr: Int? by StyleProperty.BACKGROUND_COLOR_ATTR
    var lgBackgroundColorId: Int? by StyleProperty.BACKGROUND_COLOR_ATTR
    var colorAddr: Int? by StyleProperty.COLOR_ATTR
    var backgroundColorStateStyleList: StateStyleList? by StyleProperty.STATE_STYLE_LIST
    fun borderTopLeftRadius(value: Float?) { topLeftRadius = value }
    fun borderTopRightRadius(value: Float?) { topRightRadius = value }
    var bottomPadding: Int? by StyleProperty.PADDING_BOTTOM
    var textSizePx: Int? by StyleProperty.FONT_SIZE
    /**
     * Writes the background attribute entry, like backgroundColorAttr; the Suppress only silences
     * the naming warning for the leading underscore.
     */
    @Suppress("PropertyName") var _backgroundColor: Int? by StyleProperty.BACKGROUND_COLOR_ATTR
    fun merge(rule: StyleRule?, context: Context) = applyRule(rule, context)

    /** A margin or padding by edge, as the view's flex node takes them. */
    fun setMargin(edge: YogaEdge, value: Float) {
        // Fractions truncate: setMargin(TOP, 7.9f) stores marginTop 7. START and END write the
        // same entries as LEFT and RIGHT.
        val px = value.toInt()
        when (edge) {
            YogaEdge.LEFT, YogaEdge.START -> marginLeft = px
            YogaEdge.RIGHT, YogaEdge.END -> marginRight = px
            YogaEdge.TOP -> marginTop = px
            YogaEdge.BOTTOM -> marginBottom = px
            YogaEdge.HORIZONTAL -> marginHorizontal = px
            YogaEdge.VERTICAL -> marginVertical = px
            YogaEdge.ALL -> marginAll = px
        }
    }

    /**
     * Mirrors setMargin for padding: after truncating the value, each edge writes one padding
     * entry, START with LEFT and END with RIGHT.
     */
    fun setPadding(edge: YogaEdge, value: Float) {
        val px = value.toInt()
        when (edge) {
            YogaEdge.LEFT, YogaEdge.START -> paddingLeft = px
            YogaEdge.RIGHT, YogaEdge.END -> paddingRight = px
            YogaEdge.TOP -> paddingTop = px
            YogaEdge.BOTTOM -> paddingBottom = px
            YogaEdge.HORIZONTAL -> paddingHorizontal = px
            YogaEdge.VERTICAL -> paddingVertical = px
            YogaEdge.ALL -> paddingAll = px
        }
    }
}
