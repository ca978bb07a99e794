/*
 * Registers named utility style rules (spacing, colour, border, flex layout and font family) in
 * StyleRuleRegistry, each under a short name built from a prefix and a token. Every init function
 * pairs a name with a styleOf block that sets one or two style properties. Spacing and border
 * sizes go through dip with the lambda argument, so they are in density-independent units rather
 * than raw pixels. Colour rules store theme attributes, while three border rules store fixed
 * LagunaColor values. Nothing is registered until the matching init function is called, and
 * initSpacingStyle takes its token map as an argument, for example spacingScale.
 */
package simplex.laguna.ui.style.styles

import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaEdge
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import org.jetbrains.anko.dip
import simplex.laguna.ui.R
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.StyleRuleRegistry
import simplex.laguna.ui.style.styleOf

/**
 * Spacing tokens mapped to their integer sizes. The keys become the name suffixes in
 * initSpacingStyle, and the values go to dip.
 */
val spacingScale = mapOf(
    "3xs" to 2,
    "2xs" to 4,
    "xs" to 8,
    "sm" to 12,
    "md" to 16,
    "lg" to 24,
    "xl" to 32,
    "2xl" to 48,
    "3xl" to 64
)

/**
 * Registers fourteen rules for each map entry: seven margin and seven padding variants. For
 * example, the entry ("md", 16) yields names such as "m-md", "mt-md", "px-md" and "py-md", each of
 * which sets 16 dip. An empty map registers nothing. Keys are inserted into names as they are, so
 * a key holding a hyphen produces names with extra hyphens.
 */
fun initSpacingStyle(spacingDef: Map<String, Int>) {
    // Each Map.Entry is destructured into its token text and its integer size. Every rule created
    // inside this iteration captures that pair.
    spacingDef.forEach { (txt, size) ->
        // margin
        StyleRuleRegistry.putRule("m-$txt", styleOf {
            // size is captured per entry and turned into a dimension through dip, using
            // the lambda argument given by styleOf.
            marginAll = dip(it, size)
        })
        // The l, t, r and b prefixes each set a single edge.
        StyleRuleRegistry.putRule("ml-$txt", styleOf {
            marginLeft = dip(it, size)
        })
        StyleRuleRegistry.putRule("mt-$txt", styleOf {
            marginTop = dip(it, size)
        })
        StyleRuleRegistry.putRule("mr-$txt", styleOf {
            marginRight = dip(it, size)
        })
        StyleRuleRegistry.putRule("mb-$txt", styleOf {
            marginBottom = dip(it, size)
        })
        // The x and y prefixes set the combined horizontal or vertical property directly, rather
        // than writing two single-edge properties.
        StyleRuleRegistry.putRule("mx-$txt", styleOf {
            marginHorizontal = dip(it, size)
        })
        StyleRuleRegistry.putRule("my-$txt", styleOf {
            marginVertical = dip(it, size)
        })

        // padding
        StyleRuleRegistry.putRule("p-$txt", styleOf {
            // The padding rules mirror the margin rules one for one, with the same prefix letters
            // after "p".
            paddingAll = dip(it, size)
        })
        StyleRuleRegistry.putRule("pl-$txt", styleOf {
            paddingLeft = dip(it, size)
        })
        StyleRuleRegistry.putRule("pt-$txt", styleOf {
            paddingTop = dip(it, size)
        })
        StyleRuleRegistry.putRule("pr-$txt", styleOf {
            paddingRight = dip(it, size)
        })
        StyleRuleRegistry.putRule("pb-$txt", styleOf {
            paddingBottom = dip(it, size)
        })
        StyleRuleRegistry.putRule("px-$txt", styleOf {
            paddingHorizontal = dip(it, size)
        })
        StyleRuleRegistry.putRule("py-$txt", styleOf {
            paddingVertical = dip(it, size)
        })
    }
}

/**
 * bg-* rules set backgroundColorAttr, and text-* rules set colorAttr. The attributes resolve against
 * the theme of the view they are applied to, so the colours follow the display theme.
 */
fun initColorStyle() {
    // bg
    StyleRuleRegistry.putRule("bg-default", styleOf {
        // Each bg-* rule stores an attribute id rather than a colour value.
        backgroundColorAttr = R.attr.lg_color_background
    })
    StyleRuleRegistry.putRule("bg-primary", styleOf {
        backgroundColorAttr = R.attr.lg_color_primary
    })
    StyleRuleRegistry.putRule("bg-secondary", styleOf {
        backgroundColorAttr = R.attr.lg_color_background_secondary
    })
    StyleRuleRegistry.putRule("bg-warning", styleOf {
        backgroundColorAttr = R.attr.lg_color_warning
    })
    StyleRuleRegistry.putRule("bg-danger", styleOf {
        backgroundColorAttr = R.attr.lg_color_danger
    })
    StyleRuleRegistry.putRule("bg-disabled", styleOf {
        backgroundColorAttr = R.attr.lg_color_disabled
    })

    // text
    StyleRuleRegistry.putRule("text-light", styleOf {
        // Each text-* rule writes colorAttr, a different property from backgroundColorAttr. A view
        // can therefore take one bg-* rule and one text-* rule without either overwriting the
        // other.
        colorAttr = R.attr.lg_color_text_light
    })
    StyleRuleRegistry.putRule("text-lighter", styleOf {
        colorAttr = R.attr.lg_color_text_lighter
    })
    StyleRuleRegistry.putRule("text-strong", styleOf {
        colorAttr = R.attr.lg_color_text_strong
    })
    StyleRuleRegistry.putRule("text-invert", styleOf {
        colorAttr = R.attr.lg_color_text_invert
    })
    StyleRuleRegistry.putRule("text-default", styleOf {
        colorAttr = R.attr.lg_color_text
    })
    // This rule resolves to the same attribute as "text-invert", so the two names give identical
    // results.
    StyleRuleRegistry.putRule("text-default-invert", styleOf {
        colorAttr = R.attr.lg_color_text_invert
    })
    StyleRuleRegistry.putRule("text-default-alpha", styleOf {
        colorAttr = R.attr.lg_color_default_alpha
    })
    StyleRuleRegistry.putRule("text-primary", styleOf {
        colorAttr = R.attr.lg_color_primary_text
    })
    StyleRuleRegistry.putRule("text-primary-light", styleOf {
        colorAttr = R.attr.lg_color_primary_light
    })
    StyleRuleRegistry.putRule("text-primary-invert", styleOf {
        colorAttr = R.attr.lg_color_primary_invert
    })
    StyleRuleRegistry.putRule("text-primary-alpha", styleOf {
        colorAttr = R.attr.lg_color_primary_alpha
    })
    StyleRuleRegistry.putRule("text-secondary", styleOf {
        colorAttr = R.attr.lg_color_secondary_text
    })
    StyleRuleRegistry.putRule("text-secondary-light", styleOf {
        colorAttr = R.attr.lg_color_secondary_light
    })
    StyleRuleRegistry.putRule("text-secondary-invert", styleOf {
        colorAttr = R.attr.lg_color_secondary_invert
    })
    StyleRuleRegistry.putRule("text-secondary-alpha", styleOf {
        colorAttr = R.attr.lg_color_secondary_alpha
    })
    StyleRuleRegistry.putRule("text-warning", styleOf {
        colorAttr = R.attr.lg_color_warning_text
    })
    StyleRuleRegistry.putRule("text-warning-light", styleOf {
        colorAttr = R.attr.lg_color_warning_light
    })
    StyleRuleRegistry.putRule("text-warning-invert", styleOf {
        colorAttr = R.attr.lg_color_warning_invert
    })
    StyleRuleRegistry.putRule("text-warning-alpha", styleOf {
        colorAttr = R.attr.lg_color_warning_alpha
    })
    StyleRuleRegistry.putRule("text-danger", styleOf {
        // This rule points at lg_color_danger, the same attribute that bg-danger uses. The
        // warning, primary, secondary and disabled text rules point at their own *_text attributes
        // instead.
        colorAttr = R.attr.lg_color_danger
    })
    StyleRuleRegistry.putRule("text-danger-light", styleOf {
        colorAttr = R.attr.lg_color_danger_light
    })
    StyleRuleRegistry.putRule("text-danger-invert", styleOf {
        colorAttr = R.attr.lg_color_danger_invert
    })
    StyleRuleRegistry.putRule("text-danger-alpha", styleOf {
        colorAttr = R.attr.lg_color_danger_alpha
    })
    StyleRuleRegistry.putRule("text-disabled", styleOf {
        colorAttr = R.attr.lg_color_disabled_text
    })
    StyleRuleRegistry.putRule("text-disabled-light", styleOf {
        colorAttr = R.attr.lg_color_disabled_light
    })
    StyleRuleRegistry.putRule("text-disabled-invert", styleOf {
        colorAttr = R.attr.lg_color_disabled_invert
    })
    StyleRuleRegistry.putRule("text-disabled-alpha", styleOf {
        colorAttr = R.attr.lg_color_disabled_alpha
    })
}

/**
 * Registers the product of seven directions and four widths, giving 28 edge/width rules, plus four
 * more rules. For example, "-x" and "-2" combine into "border-x-2", which sets YogaEdge.HORIZONTAL
 * to 2 dip. The two empty suffixes combine into plain "border", which sets ALL edges to 1 dip.
 */
fun initBorderStyle() {
    // An empty suffix stands for every edge, so names without a direction part apply to ALL.
    val directionDef = listOf(
        "" to YogaEdge.ALL,
        "-l" to YogaEdge.LEFT,
        "-t" to YogaEdge.TOP,
        "-r" to YogaEdge.RIGHT,
        "-b" to YogaEdge.BOTTOM,
        "-x" to YogaEdge.HORIZONTAL,
        "-y" to YogaEdge.VERTICAL
    )
    // Both "" and "-1" map to 1f, so "border-t" and "border-t-1" register identical rules. The
    // "-0.5" entry produces names such as "border-0.5", which contain a dot.
    val widthDef = listOf(
        "-0.5" to 0.5f,
        "" to 1f,
        "-1" to 1f,
        "-2" to 2f
    )
    // The outer loop runs over edges and the inner loop over widths. Each name appears exactly
    // once, because the direction and width suffixes never collide.
    directionDef.forEach { (directionTxt, edge) ->
        widthDef.forEach { (widthTxt, width) ->
            // border[-directionTxt][-widthTxt] edge width
            StyleRuleRegistry.putRule("border$directionTxt$widthTxt", styleOf {
                // Each rule sets the edge and the width together, so applying it carries both
                // values.
                borderEdge = edge
                borderWidth = dip(it, width)
            })
        }
    }

    // border-none
    StyleRuleRegistry.putRule("border-none", styleOf {
        // Resets the whole border to a freshly constructed Border, replacing any edge, width or
        // colour set earlier.
        border = Border()
    })

    // border-default
    StyleRuleRegistry.putRule("border-default", styleOf {
        // Only the default border colour goes through a theme attribute.
        borderColorAttr = R.attr.lg_color_border
    })

    // border-light
    StyleRuleRegistry.putRule("border-light", styleOf {
        // The light, strong and primary variants assign a fixed LagunaColor value to borderColor
        // rather than borderColorAttr.
        borderColor = LagunaColor.borderLight
    })

    // border-strong
    StyleRuleRegistry.putRule("border-strong", styleOf {
        borderColor = LagunaColor.borderStrong
    })

    // border-primary
    StyleRuleRegistry.putRule("border-primary", styleOf {
        borderColor = LagunaColor.borderPrimary
    })
}

/**
 * Maps short class-like names onto Yoga flexbox enums and numeric factors.
 */
fun initFlexStyle() {
    // flex - direction
    StyleRuleRegistry.putRule("flex-row", styleOf {
        flexDirection = YogaFlexDirection.ROW
    })
    StyleRuleRegistry.putRule("flex-row-reverse", styleOf {
        flexDirection = YogaFlexDirection.ROW_REVERSE
    })
    StyleRuleRegistry.putRule("flex-col", styleOf {
        flexDirection = YogaFlexDirection.COLUMN
    })
    StyleRuleRegistry.putRule("flex-col-reverse", styleOf {
        flexDirection = YogaFlexDirection.COLUMN_REVERSE
    })
    // flex-grow
    StyleRuleRegistry.putRule("flex-grow", styleOf {
        // The bare names "flex-grow" and "flex-shrink" mean a factor of 1. The suffixed names
        // cover 0, 2 and 3.
        flexGrow = 1f
    })
    StyleRuleRegistry.putRule("flex-grow-0", styleOf { flexGrow = 0f })
    StyleRuleRegistry.putRule("flex-grow-2", styleOf { flexGrow = 2f })
    StyleRuleRegistry.putRule("flex-grow-3", styleOf { flexGrow = 3f })
    // flex-shrink
    StyleRuleRegistry.putRule("flex-shrink", styleOf {
        flexShrink = 1f
    })
    // A factor of 0 stops the item from shrinking below its basis when space runs out.
    StyleRuleRegistry.putRule("flex-shrink-0", styleOf { flexShrink = 0f })
    StyleRuleRegistry.putRule("flex-shrink-2", styleOf { flexShrink = 2f })
    StyleRuleRegistry.putRule("flex-shrink-3", styleOf { flexShrink = 3f })
    // flex-basis-0
    StyleRuleRegistry.putRule("flex-basis-0", styleOf { flexBasis = 0f })
    // justify-content
    StyleRuleRegistry.putRule("justify-start", styleOf {
        justifyContent = YogaJustify.FLEX_START
    })
    StyleRuleRegistry.putRule("justify-end", styleOf {
        justifyContent = YogaJustify.FLEX_END
    })
    StyleRuleRegistry.putRule("justify-center", styleOf {
        justifyContent = YogaJustify.CENTER
    })
    StyleRuleRegistry.putRule("justify-between", styleOf {
        justifyContent = YogaJustify.SPACE_BETWEEN
    })
    StyleRuleRegistry.putRule("justify-around", styleOf {
        justifyContent = YogaJustify.SPACE_AROUND
    })
    StyleRuleRegistry.putRule("justify-evenly", styleOf {
        // SPACE_EVENLY makes the gaps at both ends equal to the gaps between items. SPACE_AROUND
        // gives the ends half a gap.
        justifyContent = YogaJustify.SPACE_EVENLY
    })
    // align-items
    StyleRuleRegistry.putRule("items-start", styleOf {
        // The items-* rules set alignItems on the container, while the self-* rules below override
        // alignment for a single child.
        alignItems = YogaAlign.FLEX_START
    })
    StyleRuleRegistry.putRule("items-end", styleOf {
        alignItems = YogaAlign.FLEX_END
    })
    StyleRuleRegistry.putRule("items-center", styleOf {
        alignItems = YogaAlign.CENTER
    })
    StyleRuleRegistry.putRule("items-baseline", styleOf {
        alignItems = YogaAlign.BASELINE
    })
    StyleRuleRegistry.putRule("items-stretch", styleOf {
        alignItems = YogaAlign.STRETCH
    })
    // align-self
    StyleRuleRegistry.putRule("self-auto", styleOf {
        // In Yoga, AUTO makes the child defer to its parent's alignItems.
        alignSelf = YogaAlign.AUTO
    })
    StyleRuleRegistry.putRule("self-start", styleOf {
        alignSelf = YogaAlign.FLEX_START
    })
    StyleRuleRegistry.putRule("self-end", styleOf {
        alignSelf = YogaAlign.FLEX_END
    })
    StyleRuleRegistry.putRule("self-center", styleOf {
        alignSelf = YogaAlign.CENTER
    })
    StyleRuleRegistry.putRule("self-baseline", styleOf {
        alignSelf = YogaAlign.BASELINE
    })
    StyleRuleRegistry.putRule("self-stretch", styleOf {
        alignSelf = YogaAlign.STRETCH
    })
}

/**
 * Each rule reads the current fontInfo, falling back to FontInfo() when it is null. It then copies
 * that value with only familyTag replaced, so other fields already set survive. When two font-*
 * rules are applied, the familyTag from whichever runs last is kept.
 */
fun initFontStyle() {
    StyleRuleRegistry.putRule("font-text-default", styleOf {
        val current = fontInfo ?: FontInfo()
        fontInfo = current.copy(familyTag = LagunaTYPEFACE.DEFAULT_TEXT)
    })
    StyleRuleRegistry.putRule("font-text-bold", styleOf {
        val current = fontInfo ?: FontInfo()
        fontInfo = current.copy(familyTag = LagunaTYPEFACE.TEXT_BOLD)
    })
    StyleRuleRegistry.putRule("font-text-thin", styleOf {
        val current = fontInfo ?: FontInfo()
        fontInfo = current.copy(familyTag = LagunaTYPEFACE.TEXT_THIN)
    })

    // The number families follow the same copy pattern, using the LagunaTYPEFACE number tags.
    StyleRuleRegistry.putRule("font-number-default", styleOf {
        val current = fontInfo ?: FontInfo()
        fontInfo = current.copy(familyTag = LagunaTYPEFACE.DEFAULT_NUMBER)
    })
    StyleRuleRegistry.putRule("font-number-bold", styleOf {
        val current = fontInfo ?: FontInfo()
        fontInfo = current.copy(familyTag = LagunaTYPEFACE.NUMBER_BOLD)
    })
    StyleRuleRegistry.putRule("font-number-thin", styleOf {
        val current = fontInfo ?: FontInfo()
        fontInfo = current.copy(familyTag = LagunaTYPEFACE.NUMBER_THIN)
    })
}
