/*
 * Lists the keys a style can set. These cover paint values such as alpha, colours, borders, corner
 * radii, tints and fonts, and layout values such as size, flex, position, margin and padding. The
 * remaining keys cover state style lists, elevation, gravity and ripple settings.
 */
package simplex.laguna.ui.style

/**
 * The keys of a style's properties.
 */
enum class StyleProperty {
    /**
     * Declaration order fixes each key's ordinal, so inserting a key shifts the ordinals of all
     * later ones. Most colours come as a literal value, an _ATTR key and a _RES key.
     */
    ALPHA,
    BACKGROUND_COLOR,
    BACKGROUND_COLOR_ATTR,
    BACKGROUND_COLOR_RES,
    BACKGROUND,
    BORDER,
    BORDER_WIDTH,
    BORDER_COLOR,
    BORDER_COLOR_ATTR,
    BORDER_INSETS,
    BORDER_EDGE,
    CLIP,
    COLOR,
    COLOR_ATTR,
    COLOR_RES,
    CORNER_RADIUS,
    TOP_LEFT_RADIUS,
    TOP_RIGHT_RADIUS,
    BOTTOM_LEFT_RADIUS,
    BOTTOM_RIGHT_RADIUS,
    THUMB_TINT_COLOR,
    THUMB_TINT_COLOR_ATTR,
    THUMB_TINT_COLOR_RES,
    TRACK_TINT_COLOR,
    TRACK_TINT_COLOR_ATTR,
    TRACK_TINT_COLOR_RES,
    FONT_SIZE,
    TYPE_FACE,
    FONT_INFO,
    TEXT_ALIGNMENT,
    LINE_HEIGHT,

    /**
     * Layout keys start here. Margin and padding each have one key per side, plus horizontal,
     * vertical and all variants.
     */
    WIDTH,
    HEIGHT,
    FLEX_DIRECTION,
    JUSTIFY_CONTENT,
    FLEX_WRAP,
    ALIGN_ITEMS,
    ALIGN_SELF,
    FLEX_GROW,
    FLEX_SHRINK,
    FLEX_BASIS,
    POSITION,
    LEFT,
    TOP,
    RIGHT,
    BOTTOM,
    POSITION_START,
    POSITION_END,
    MAX_WIDTH,
    MAX_HEIGHT,
    MIN_WIDTH,
    MIN_HEIGHT,
    WIDTH_PERCENT,
    HEIGHT_PERCENT,
    MARGIN_LEFT,
    MARGIN_TOP,
    MARGIN_RIGHT,
    MARGIN_BOTTOM,
    MARGIN_HORIZONTAL,
    MARGIN_VERTICAL,
    MARGIN_ALL,
    PADDING_LEFT,
    PADDING_TOP,
    PADDING_RIGHT,
    PADDING_BOTTOM,
    PADDING_HORIZONTAL,
    PADDING_VERTICAL,
    PADDING_ALL,
    NATIVE_PADDING,
    ASPECT_RATIO,

    STATE_STYLE_LIST,
    ELEVATION,
    GRAVITY,

    RIPPLE_EFFECT_ENABLE,
    RIPPLE_EFFECT_COLOR,
    RIPPLE_EFFECT_COLOR_ATTR,
    RIPPLE_EFFECT_COLOR_RES,
}
