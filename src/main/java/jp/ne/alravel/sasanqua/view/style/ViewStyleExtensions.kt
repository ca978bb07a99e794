/*
 * Defines card style rules and registers project-specific style rules on top of the library's
 * defaults. Each init function first calls the library's matching init routine and then adds its
 * own named rules to StyleRuleRegistry, so those names can be used once that init function has
 * run. initProjectFontStyle also sets the app-wide typefaces before the library font styles are
 * initialized.
 */
package jp.ne.alravel.sasanqua.view.style

import android.content.Context
import android.view.Gravity
import androidx.core.content.res.ResourcesCompat
import org.jetbrains.anko.DimensionUtils
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.extensions.getResIdFromTheme
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.StyleRuleRegistry
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.AppTypefaces
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.style.styles.initColorStyle
import simplex.laguna.ui.style.styles.initFlexStyle
import simplex.laguna.ui.style.styles.initFontStyle

/**
 * The block takes the context, so sizes are computed from that context: a 16dp corner radius
 * converted to pixels, and an elevation read as an integer resource through the lg_elevation_card
 * theme attribute, then treated as dp and converted.
 */
fun ViewStyle.cardBackground(): StyleRule =
    styleOf { ctx ->
        backgroundColorAttr = R.attr.lg_color_background
        cornerRadius = DimensionUtils.dpToPx(ctx, 16).toFloat()
        elevation = DimensionUtils.dpToPx(
            ctx, ctx.resources.getInteger(
                ctx.getResIdFromTheme(R.attr.lg_elevation_card)
            )
        ).toFloat()
    }

// cardBackground in the other forms the callers use
val ViewStyle.cardBackground: StyleRule get() = cardBackground()
/**
 * Gives the same rule to callers that pass the style as an argument; the JvmName sets the name
 * this function has on the JVM.
 */
@JvmName("cardBackgroundOf") fun cardBackground(style: ViewStyle): StyleRule = style.cardBackground()
fun ViewStyle.cardStyle(): StyleRule = cardBackground()

/**
 * Matches cardBackground except for the background colour attribute.
 */
fun ViewStyle.crossHelpCardBackground(): StyleRule =
    styleOf { ctx ->
        backgroundColorAttr = R.attr.lg_color_cross_help_card_background
        cornerRadius = DimensionUtils.dpToPx(ctx, 16).toFloat()
        elevation = DimensionUtils.dpToPx(
            ctx, ctx.resources.getInteger(
                ctx.getResIdFromTheme(R.attr.lg_elevation_card)
            )
        ).toFloat()
    }

fun initProjectColorStyle() {
    initColorStyle()
    styleOf {
        colorAttr = R.attr.lg_color_dark_gray
    }.let {
        // Added after initColorStyle has run, under the name text-dark-gray.
        StyleRuleRegistry.putRule("text-dark-gray", it)
    }
}

fun initProjectFlexStyle() {
    initFlexStyle()
    styleOf {
        gravity = Gravity.CENTER_HORIZONTAL
    }.let {
        StyleRuleRegistry.putRule("text-align-center", it)
    }
    styleOf {
        // Gravity.RIGHT and Gravity.LEFT are absolute, so these two rules do not swap sides in
        // right-to-left layouts.
        gravity = Gravity.RIGHT
    }.let {
        StyleRuleRegistry.putRule("text-align-right", it)
    }
    styleOf {
        gravity = Gravity.LEFT
    }.let {
        StyleRuleRegistry.putRule("text-align-left", it)
    }
}

fun initProjectFontStyle(context: Context) {
    // Each typeface is set only when getFont returns non-null, so a font that fails to load leaves
    // the previous one in AppTypefaces; all three are set before initFontStyle is called.
    val tertiaryTypeface =
        ResourcesCompat.getFont(context, R.font.mplus_rounded1c_regular)
    tertiaryTypeface?.let { AppTypefaces.setTertiaryTypeface(it) }
    val emphasisTypeface = ResourcesCompat.getFont(context, R.font.mplus_rounded1c_bold)
    emphasisTypeface?.let { AppTypefaces.setEmphasisTypeface(it) }
    val fallbackTypeface = ResourcesCompat.getFont(context, R.font.mplus_rounded1c_thin)
    fallbackTypeface?.let { AppTypefaces.setFallbackTypeface(it) }
    initFontStyle()
    styleOf {
        // Loads the regular font again rather than reusing tertiaryTypeface; if loading fails, the
        // rule's typeface is null.
        typeface = ResourcesCompat.getFont(context, R.font.mplus_rounded1c_regular)
    }.let {
        StyleRuleRegistry.putRule("font-unit-default", it)
    }
}
