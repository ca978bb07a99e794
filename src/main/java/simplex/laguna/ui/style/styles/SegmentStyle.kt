/*
 * Defines style rules for a segmented control as nested singletons, and each of the three objects
 * registers itself with StyleRegistry when first initialised. A few shared colour rules are built
 * once and reused as entries in per-state lists. Each list maps four view states (disabled and
 * selected, disabled, selected, enabled) to a rule. Button styles each segment, primaryText styles
 * the label inside it, and Container styles the outer frame.
 */
package simplex.laguna.ui.style.styles

import android.view.Gravity
import com.facebook.yoga.YogaEdge
import simplex.laguna.ui.R
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf
import tuple.StyleRegistry
import org.jetbrains.anko.DimensionUtils

object SegmentStyle {
    /**
     * Kotlin objects initialise on first access, so this object registers only when first used;
     * Button and Container register separately on their own first access.
     */
    init {
        StyleRegistry.register(this)
    }

    val primaryNormal = styleOf {
        setBackgroundColorAttr(R.attr.lg_color_background)
        setColorAttr(R.attr.lg_color_primary)
        setCornerRadius(2f)
    }

    val primaryInvert = styleOf {
        setBackgroundColorAttr(R.attr.lg_color_primary)
        setColorAttr(R.attr.lg_color_primary_invert)
        setCornerRadius(2f)
    }

    private val primaryBordered = styleOf {
        setBackgroundColorAttr(R.attr.lg_color_background)
        setColorAttr(R.attr.lg_color_primary)
        setBorder(Border(DimensionUtils.dpToPx(it, 1), colorAttr = R.attr.lg_color_primary, edge = YogaEdge.RIGHT))
        setCornerRadius(2f)
    }

    /**
     * Same colours as primaryNormal, plus a 1 dp border on the right edge only, in the lighter
     * text colour.
     */
    val textLiterBordered = styleOf {
        setBackgroundColorAttr(R.attr.lg_color_background)
        setColorAttr(R.attr.lg_color_primary)
        setBorder(Border(DimensionUtils.dpToPx(it, 1), colorAttr = R.attr.lg_color_text_lighter, edge = YogaEdge.RIGHT))
        setCornerRadius(2f)
    }

    var secondary: StyleRule? = null
    var tertiary: StyleRule? = null

    object Button {
        init {
            StyleRegistry.register(this)
        }

        var default = styleOf {
            setCornerRadius(2f)
            setMarginAll(0)
            // Entries run from most to least specific. A negative attribute id means that state
            // must be absent, so the first entry matches a segment that is selected but not
            // enabled.
            setStateStyleList(StateStyleList().apply {
                // disabled selected
                addState(
                    intArrayOf(-android.R.attr.state_enabled, android.R.attr.state_selected),
                    styleOf {
                        apply(primaryInvert, it)
                    },
                )

                // disabled
                addState(
                    intArrayOf(-android.R.attr.state_enabled),
                    styleOf {
                        apply(textLiterBordered, it)
                        // The colour is set after apply so the default colour overrides the
                        // primary colour copied from textLiterBordered.
                        setColorAttr(R.attr.lg_color_default)
                    },
                )

                // selected
                addState(intArrayOf(android.R.attr.state_selected), primaryInvert)

                // default
                addState(intArrayOf(android.R.attr.state_enabled), textLiterBordered)
            })
        }

        /**
         * Has the same four states as default, but the unselected states use primaryNormal, which
         * has no right-edge border.
         */
        var right = styleOf {
            setCornerRadius(2f)
            setMarginAll(0)
            setStateStyleList(StateStyleList().apply {
                // disabled selected
                addState(
                    intArrayOf(-android.R.attr.state_enabled, android.R.attr.state_selected),
                    styleOf {
                        apply(primaryInvert, it)
                    },
                )

                // disabled
                addState(
                    intArrayOf(-android.R.attr.state_enabled),
                    styleOf {
                        apply(primaryNormal, it)
                        setColorAttr(R.attr.lg_color_default)
                    },
                )

                // selected
                addState(intArrayOf(android.R.attr.state_selected), primaryInvert)

                // default
                addState(intArrayOf(android.R.attr.state_enabled), primaryNormal)
            })
        }

        // the same rules under the names ThemeInitializer sets them by
        var defaultStyle: StyleRule
            get() = default
            set(value) { default = value }
        /**
         * Both aliases read and write the underlying property, so assigning rightStyle replaces
         * right, and later lookups of either name see the new rule.
         */
        var rightStyle: StyleRule
            get() = right
            set(value) { right = value }
    }

    /**
     * The label gets 5 dp of vertical padding and centred gravity, and it takes its colours from
     * LabelStyle according to the segment's state.
     */
    var primaryText = styleOf {
        setMarginAll(0)
        setPaddingVertical(DimensionUtils.dpToPx(it, 5))
        setGravity(Gravity.CENTER)

        setStateStyleList(StateStyleList().apply {
            // disabled selected
            addState(
                intArrayOf(-android.R.attr.state_enabled, android.R.attr.state_selected),
                styleOf {
                    apply(LabelStyle.primaryInvertText, it)
                    // A selected label in a disabled segment keeps the inverted label look but is
                    // drawn at half opacity.
                    alpha = 0.5f
                },
            )

            // disabled
            addState(
                intArrayOf(-android.R.attr.state_enabled),
                styleOf {
                    // The disabled state changes only the text colour, and everything else comes
                    // from the base rule above.
                    setColorAttr(R.attr.lg_color_default)
                },
            )

            // selected
            addState(intArrayOf(android.R.attr.state_selected), LabelStyle.primaryInvertText)

            // default
            addState(intArrayOf(android.R.attr.state_enabled), LabelStyle.primaryText)
        })
    }

    object Container {
        init {
            StyleRegistry.register(this)
        }

        var default = styleOf {
            // Padding and border width read the same dimension, so children are inset by exactly
            // the border's thickness.
            padding = DimensionUtils.getDimensionPixelSize(it, R.dimen.lg_segment_border_width)
            setBackgroundColorAttr(R.attr.lg_color_background)
            setColorAttr(R.attr.lg_color_primary)
            setBorder(
                Border(
                    width = DimensionUtils.getDimensionPixelSize(it, R.dimen.lg_segment_border_width),
                    colorAttr = R.attr.lg_color_text_lighter,
                ),
            )
            setCornerRadius(7f)
        }

        /**
         * Assigning defaultStyle replaces default itself, keeping both names on the same rule.
         */
        var defaultStyle: StyleRule
            get() = default
            set(value) { default = value }
    }
}
