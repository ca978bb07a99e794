/*
 * Builds the text-field style rules: color-intent variants, three size presets, and per-state
 * looks for focused, disabled and enabled fields. create and createNoBorder are the main builders.
 * Each sets the text color, applies the medium size, then fills a StateStyleList from
 * createHighlighted, createDisabled and createNormal. Those three differ only in that
 * createDisabled adds half opacity. Any border color falls back to the text color attribute. The
 * functions at the bottom return the same rules under other names.
 */
package simplex.laguna.ui.style.styles

import android.graphics.Rect
import com.facebook.yoga.YogaEdge
import tuple.StyleRegistry
import simplex.laguna.ui.R
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf
import org.jetbrains.anko.dimen as dimenPx
import org.jetbrains.anko.dip as dpToPx

object EditTextStyle {

    /**
     * Kotlin runs init blocks and property initializers in the order they are written, so register
     * receives this object before any rule below has been assigned.
     */
    init {
        StyleRegistry.register(this)
    }

    // ==================== Base Styles ====================
    val textRule = create(
        colorAttr = R.attr.lg_color_text
    )

    // ==================== Intent Styles ====================
    private val primaryRule = create(R.attr.lg_color_primary)
    /**
     * Each intent rule calls create with no border color, so its border uses the same attribute as
     * its text, for example lg_color_secondary for both.
     */
    private val secondaryRule = create(R.attr.lg_color_secondary)
    private val warningRule = create(R.attr.lg_color_warning)
    private val dangerRule = create(R.attr.lg_color_danger)

    // ==================== Size Styles ====================
    val sizeSmallRule = styleOf { context ->
        setHeight(dimenPx(context, R.dimen.lg_text_field_height_small))
        // Anko's dimen returns the resource size in whole pixels, while the corner radius takes a
        // Float, hence toFloat below.
        setFontSize(dimenPx(context, R.dimen.lg_text_field_text_size_small))
        setCornerRadius(dimenPx(context, R.dimen.lg_text_field_corner_radius_small).toFloat())
    }

    val sizeMediumRule = styleOf { context ->
        setHeight(dimenPx(context, R.dimen.lg_text_field_height_medium))
        setFontSize(dimenPx(context, R.dimen.lg_text_field_text_size_medium))
        setCornerRadius(dimenPx(context, R.dimen.lg_text_field_corner_radius_medium).toFloat())
        // The dip helper converts 5 dp to pixels for the left and right padding, for example 10 px
        // on a density-2.0 screen; top and bottom stay 0.
        setNativePadding(Rect(dpToPx(context, 5), 0, dpToPx(context, 5), 0))
    }

    private val sizeLargeRule = styleOf { context ->
        setHeight(dimenPx(context, R.dimen.lg_text_field_height_large))
        setFontSize(dimenPx(context, R.dimen.lg_text_field_text_size_large))
        setCornerRadius(dimenPx(context, R.dimen.lg_text_field_corner_radius_large).toFloat())
    }

    // ==================== Factory ====================
    fun create(colorAttr: Int?, borderColorAttr: Int? = null): StyleRule {
        // Every rule from create gets the medium size; no size parameter is taken.
        return styleOf { context ->
            setColorAttr(colorAttr)
            applyRule(sizeMediumRule, context)

            // Build StateStyleList
            val stateStyleList = StateStyleList()

            // State 1: Focused → Highlighted
            stateStyleList.addState(
                intArrayOf(android.R.attr.state_focused),
                createHighlighted(colorAttr, borderColorAttr)
            )

            // State 2: Disabled
            stateStyleList.addState(
                intArrayOf(-android.R.attr.state_enabled),
                createDisabled(colorAttr, borderColorAttr)
            )

            // State 3: Enabled
            stateStyleList.addState(
                intArrayOf(android.R.attr.state_enabled),
                createNormal(colorAttr, borderColorAttr)
            )

            // The three states are added focused, disabled, then enabled. The negative
            // -state_enabled follows Android's state-set convention for "not enabled".
            setStateStyleList(stateStyleList)
        }
    }

    /**
     * Highlighted (focused) state: background and border
     */
    fun createHighlighted(
        colorAttr: Int?,
        borderColorAttr: Int? = null,
        borderWidth: Int = R.dimen.lg_border_width_thin,
        edge: YogaEdge? = YogaEdge.ALL
    ): StyleRule {
        return styleOf { context ->
            // Background color
            setBackgroundColorAttr(R.attr.lg_color_background)

            // Border, falls back to the text color when no border color is given
            if (edge != null) {
                // Border width is a dimension resource id, resolved to pixels here;
                // borderColorAttr ?: colorAttr picks the text color when no border color is given,
                // e.g. create(R.attr.lg_color_primary) gets a primary border.
                setBorder(Border(
                    width = dimenPx(context, borderWidth),
                    colorAttr = borderColorAttr ?: colorAttr,
                    edge = edge
                ))
            }

            // Text color
            setColorAttr(colorAttr)
        }
    }

    /**
     * Default state: background and border
     */
    fun createNormal(
        colorAttr: Int?,
        borderColorAttr: Int? = null,
        borderWidth: Int = R.dimen.lg_border_width_thin,
        edge: YogaEdge? = YogaEdge.ALL
    ): StyleRule {
        return styleOf { context ->
            // Background color
            setBackgroundColorAttr(R.attr.lg_color_background)

            // Border, falls back to the text color when no border color is given
            if (edge != null) {
                // Builds the same properties as createHighlighted. A null edge skips the border
                // entirely, which is how createNoBorder gets borderless states.
                setBorder(Border(
                    width = dimenPx(context, borderWidth),
                    colorAttr = borderColorAttr ?: colorAttr,
                    edge = edge
                ))
            }

            // Text color
            setColorAttr(colorAttr)
        }
    }

    /**
     * Disabled state: half opacity
     */
    fun createDisabled(
        colorAttr: Int?,
        borderColorAttr: Int? = null,
        borderWidth: Int = R.dimen.lg_border_width_thin,
        edge: YogaEdge? = YogaEdge.ALL
    ): StyleRule {
        // 0.5f is the only difference from createNormal: half opacity on top of the same
        // background, border and text color.
        return styleOf { context ->
            // Half opacity
            setAlpha(0.5f)

            // Background color
            setBackgroundColorAttr(R.attr.lg_color_background)

            // Border, falls back to the text color when no border color is given
            if (edge != null) {
                setBorder(Border(
                    width = dimenPx(context, borderWidth),
                    colorAttr = borderColorAttr ?: colorAttr,
                    edge = edge
                ))
            }

            // Text color
            setColorAttr(colorAttr)
        }
    }

    /**
     * No border style: borderless
     * Uses medium size, no corner radius
     * Wraps the three states (highlighted, disabled, normal) with background removed
     */
    fun createNoBorder(colorAttr: Int?): StyleRule {
        return styleOf { context ->
            setColorAttr(colorAttr)
            applyRule(sizeMediumRule, context)
            // Comes after applyRule so that the medium rule's corner radius is replaced by zero
            // rather than the other way round.
            setCornerRadius(0f)

            val stateStyleList = StateStyleList()

            stateStyleList.addState(
                intArrayOf(android.R.attr.state_focused),
                createHighlighted(colorAttr, edge = null).merged {
                    // Passing edge = null above drops the border; this merged block then sets the
                    // background color attribute to null on top of the lg_color_background that
                    // createHighlighted sets.
                    setBackgroundColorAttr(null)
                }
            )
            stateStyleList.addState(
                intArrayOf(-android.R.attr.state_enabled),
                createDisabled(colorAttr, edge = null).merged {
                    setBackgroundColorAttr(null)
                }
            )
            stateStyleList.addState(
                intArrayOf(android.R.attr.state_enabled),
                createNormal(colorAttr, edge = null).merged {
                    setBackgroundColorAttr(null)
                }
            )

            setStateStyleList(stateStyleList)
        }
    }

    // the rules above under the other names the app's files use
    @JvmName("sizeSmall") fun getSizeSmallRule(): StyleRule = sizeSmallRule
    /**
     * Returns the full create rule (size, states, border), not only a text color.
     */
    fun textColor(colorAttr: Int?): StyleRule = create(colorAttr)
    /**
     * Uses the defaults: thin border width on all edges, border color equal to colorAttr.
     */
    fun createFocused(colorAttr: Int?): StyleRule = createHighlighted(colorAttr)
    /**
     * Same defaults as createFocused, producing the enabled-state rule.
     */
    fun createEnabled(colorAttr: Int?): StyleRule = createNormal(colorAttr)
    /**
     * Same defaults, producing the half-opacity disabled rule.
     */
    fun createDisabledVariant(colorAttr: Int?): StyleRule = createDisabled(colorAttr)
}
