/*
 * Builds the button style rules: a nested Base palette of colour rules, three size rules, and two
 * helpers that wrap a colour rule in a state list keyed on the enabled and selected states, with
 * sizeMedium applied first. Both objects register themselves with StyleRegistry in their init
 * blocks. ButtonStyle's properties read Base fields, so building the first of them causes Base to
 * initialise and register as well. The finished rules are then also exposed under many alias
 * properties and functions, each returning one of the same few stored rules.
 */
package simplex.laguna.ui.style.styles

import simplex.laguna.ui.R
import simplex.laguna.ui.extensions.ContextExtensions
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf
import tuple.StyleRegistry
import org.jetbrains.anko.DimensionUtils

object ButtonStyle {
    // Registers this style catalog before its rules are built
    init {
        StyleRegistry.register(this)
    }

    /**
     * Each button rule passes one Base colour rule through a helper. The Alt fields repeat an
     * earlier input but call the helper again instead of reusing the earlier rule.
     */
    val defaultButton: StyleRule = createStateStyleList(Base.defaultNormal)
    val primaryButton: StyleRule = createStateStyleList(Base.primaryNormal)
    private val primaryButtonAlt: StyleRule = createStateStyleList(Base.primaryNormal)
    private val primaryOutlinedButton = createStateStyleList(Base.primaryBordered)
    val primaryTextButton = createStateStyleList(Base.primaryTransparent)
    /**
     * When selected, the view takes the filled primaryNormal look. When not selected, it takes the
     * bordered look.
     */
    private val primaryToggleButton = createToggledStateStyleList(Base.primaryNormal, Base.primaryBordered)

    private val secondaryButton = createStateStyleList(Base.secondaryNormal)
    private val secondaryButtonAlt = createStateStyleList(Base.secondaryNormal)
    private val secondaryOutlinedButton = createStateStyleList(Base.secondaryBordered)
    private val secondaryTextButton = createStateStyleList(Base.secondaryTransparent)
    private val secondaryToggleButton = createToggledStateStyleList(Base.secondaryNormal, Base.secondaryBordered)

    private val warningButton = createStateStyleList(Base.warningNormal)
    private val warningButtonAlt = createStateStyleList(Base.warningNormal)
    private val warningOutlinedButton = createStateStyleList(Base.warningBordered)
    private val warningTextButton = createStateStyleList(Base.warningTransparent)
    private val warningToggleButton = createToggledStateStyleList(Base.warningNormal, Base.warningBordered)

    val dangerButton = createStateStyleList(Base.dangerNormal)
    private val dangerButtonAlt = createStateStyleList(Base.dangerNormal)
    private val dangerOutlinedButton = createStateStyleList(Base.dangerBordered)
    private val dangerToggleButton = createToggledStateStyleList(Base.dangerNormal, Base.dangerBordered)
    private val dangerTextButton = createStateStyleList(Base.dangerTransparent)

    private val defaultButtonAlt = createStateStyleList(Base.defaultNormal)
    private val primaryButtonAlt2 = createStateStyleList(Base.primaryNormal)

    /**
     * This inline colour rule goes through the same helper as the palette buttons, so it also gets
     * medium size, ripple and dimmed disabled state.
     */
    val numberPickerButton = createStateStyleList(styleOf {
        backgroundColorAttr = R.attr.lg_color_background
        colorAttr = R.attr.lg_color_primary_text
    })

    private val linkNormal = styleOf {
        colorAttr = R.attr.lg_color_primary_text
        margin = DimensionUtils.getDimenPx(it, R.dimen.lg_view_margin)
        padding = DimensionUtils.getDimenPx(it, R.dimen.lg_view_padding)
    }

    /**
     * This differs from linkNormal only in its text colour attribute.
     */
    private val linkHighlighted = styleOf {
        colorAttr = R.attr.lg_color_warning_text
        margin = DimensionUtils.getDimenPx(it, R.dimen.lg_view_margin)
        padding = DimensionUtils.getDimenPx(it, R.dimen.lg_view_padding)
    }

    // Small button size
    val sizeSmall = styleOf {
        height = DimensionUtils.getDimenPx(it, R.dimen.lg_button_height_small)
        fontSize = DimensionUtils.getDimenPx(it, R.dimen.lg_button_text_size_small)
        // Height and font size keep the pixel value as returned, while the corner radius is
        // converted to Float.
        cornerRadius = DimensionUtils.getDimenPx(it, R.dimen.lg_button_corner_radius_small).toFloat()
    }

    // Medium button size
    val sizeMedium = styleOf {
        height = DimensionUtils.getDimenPx(it, R.dimen.lg_button_height_medium)
        fontSize = DimensionUtils.getDimenPx(it, R.dimen.lg_button_text_size_medium)
        cornerRadius = DimensionUtils.getDimenPx(it, R.dimen.lg_button_corner_radius_medium).toFloat()
    }

    // Large button size
    private val sizeLarge = styleOf {
        height = DimensionUtils.getDimenPx(it, R.dimen.lg_button_height_large)
        fontSize = DimensionUtils.getDimenPx(it, R.dimen.lg_button_text_size_large)
        cornerRadius = DimensionUtils.getDimenPx(it, R.dimen.lg_button_corner_radius_large).toFloat()
    }

    // Helper function to create a normal state style list
    fun createStateStyleList(style: StyleRule, disabledAlphaOn: Boolean = true): StyleRule {
        // The size is applied before the state list is set, so every state shares medium height,
        // font size and corner radius.
        return styleOf {
            apply(sizeMedium, it)
            rippleEffectEnabled = true
            val stateList = StateStyleList()
            // A negative attribute id follows Android's state-spec convention of requiring the
            // state to be absent, so this entry covers disabled views only.
            stateList.add(intArrayOf(-android.R.attr.state_enabled), styleOf {
                apply(style, it)
                // With disabledAlphaOn false, a disabled button gets the colour rule unchanged and
                // looks the same as an enabled one.
                if (disabledAlphaOn)
                    alpha = ContextExtensions.getFloat(it, R.fraction.lg_color_alpha_normal)
            })
            // An enabled view gets the caller's rule as passed, with no alpha added.
            stateList.add(intArrayOf(android.R.attr.state_enabled), style)
            stateStyleList = stateList
        }
    }

    // Helper function to create a toggled state style list
    fun createToggledStateStyleList(on: StyleRule, off: StyleRule): StyleRule {
        // Unlike createStateStyleList, this helper never sets rippleEffectEnabled. It has no flag
        // to skip the alpha, so both disabled entries are always dimmed.
        return styleOf {
            apply(sizeMedium, it)
            val stateList = StateStyleList()
            // A disabled, selected view matches this entry and shows the on rule dimmed. A
            // disabled, unselected view falls to the next entry and shows off dimmed.
            stateList.add(intArrayOf(-android.R.attr.state_enabled, android.R.attr.state_selected), styleOf {
                apply(on, it)
                alpha = ContextExtensions.getFloat(it, R.fraction.lg_color_alpha_normal)
            })
            stateList.add(intArrayOf(-android.R.attr.state_enabled), styleOf {
                apply(off, it)
                alpha = ContextExtensions.getFloat(it, R.fraction.lg_color_alpha_normal)
            })
            // This selected entry sits ahead of the plain enabled one, because an enabled,
            // selected view satisfies both. For example, an enabled toggle shows on when selected
            // and off otherwise.
            stateList.add(intArrayOf(android.R.attr.state_selected), on)
            stateList.add(intArrayOf(android.R.attr.state_enabled), off)
            stateStyleList = stateList
        }
    }

    /**
     * Base is a palette of colour rules that the helpers above wrap. It is initialised on its
     * first access and registers itself at that point.
     */
    object Base {
        // Registers this style catalog before its rules are built
        init {
            StyleRegistry.register(this)
        }

        private val disabledCommon = styleOf {
            backgroundColorAttr = R.attr.lg_color_button_default
            colorAttr = R.attr.lg_color_button_default_invert
        }

        /**
         * This rule sets the same three values as primaryBordered: background colour, primary text
         * colour and a primary border.
         */
        val defaultNormal = styleOf {
            backgroundColorAttr = R.attr.lg_color_background
            colorAttr = R.attr.lg_color_primary
            border = Border(DimensionUtils.getDimenPx(it, R.dimen.lg_border_width_normal), colorAttr = R.attr.lg_color_primary)
        }

        /**
         * Each role comes in three forms. Normal fills the background with the role colour and
         * uses its invert for text. Bordered uses the background colour, role-coloured text and a
         * role-coloured border of lg_border_width_normal. Transparent sets only the text colour.
         */
        val primaryNormal = styleOf {
            backgroundColorAttr = R.attr.lg_color_primary
            colorAttr = R.attr.lg_color_primary_invert
        }

        val primaryBordered = styleOf {
            backgroundColorAttr = R.attr.lg_color_background
            colorAttr = R.attr.lg_color_primary
            border = Border(DimensionUtils.getDimenPx(it, R.dimen.lg_border_width_normal), colorAttr = R.attr.lg_color_primary)
        }

        val primaryTransparent = styleOf {
            colorAttr = R.attr.lg_color_primary
        }

        val secondaryNormal = styleOf {
            backgroundColorAttr = R.attr.lg_color_secondary
            colorAttr = R.attr.lg_color_secondary_invert
        }

        val secondaryBordered = styleOf {
            backgroundColorAttr = R.attr.lg_color_background
            colorAttr = R.attr.lg_color_secondary
            border = Border(DimensionUtils.getDimenPx(it, R.dimen.lg_border_width_normal), colorAttr = R.attr.lg_color_secondary)
        }

        val secondaryTransparent = styleOf {
            colorAttr = R.attr.lg_color_secondary
        }

        private val successNormal = styleOf {
            backgroundColorAttr = R.attr.lg_color_success
            colorAttr = R.attr.lg_color_success_invert
        }

        private val successBordered = styleOf {
            backgroundColorAttr = R.attr.lg_color_background
            colorAttr = R.attr.lg_color_success
            border = Border(DimensionUtils.getDimenPx(it, R.dimen.lg_border_width_normal), colorAttr = R.attr.lg_color_success)
        }

        private val successTransparent = styleOf {
            colorAttr = R.attr.lg_color_success
        }

        val warningNormal = styleOf {
            backgroundColorAttr = R.attr.lg_color_warning
            colorAttr = R.attr.lg_color_warning_invert
        }

        val warningBordered = styleOf {
            backgroundColorAttr = R.attr.lg_color_background
            colorAttr = R.attr.lg_color_warning
            border = Border(DimensionUtils.getDimenPx(it, R.dimen.lg_border_width_normal), colorAttr = R.attr.lg_color_warning)
        }

        val warningTransparent = styleOf {
            colorAttr = R.attr.lg_color_warning
        }

        val dangerNormal = styleOf {
            backgroundColorAttr = R.attr.lg_color_danger
            colorAttr = R.attr.lg_color_danger_invert
        }

        val dangerBordered = styleOf {
            backgroundColorAttr = R.attr.lg_color_background
            colorAttr = R.attr.lg_color_danger
            border = Border(DimensionUtils.getDimenPx(it, R.dimen.lg_border_width_normal), colorAttr = R.attr.lg_color_danger)
        }

        val dangerTransparent = styleOf {
            colorAttr = R.attr.lg_color_danger
        }
    }

    /** The object itself, for callers that write `ButtonStyle.instance.defaultButton`. */
    val instance: ButtonStyle get() = this
    /**
     * These role names map onto existing rules: sell and primary use primaryButton, buy uses
     * dangerButton, and gray uses defaultButton.
     */
    val primaryStyle: StyleRule get() = primaryButton
    val sellStyle: StyleRule get() = primaryButton
    val buyStyle: StyleRule get() = dangerButton
    val grayStyle: StyleRule get() = defaultButton
    val primary: StyleRule get() = primaryButton

    // defaultButton and sizeMedium under the other names the app's files use
    @JvmName("defaultButtonRule") fun getDefaultButton(): StyleRule = defaultButton
    @JvmName("sizeMediumRule") fun getSizeMedium(): StyleRule = sizeMedium
    fun defaultButton(): StyleRule = defaultButton
    fun sizeMedium(): StyleRule = sizeMedium
    val base: StyleRule get() = defaultButton
    val style: StyleRule get() = defaultButton
    val baseStyle: StyleRule get() = defaultButton
    val defaultStyle: StyleRule get() = defaultButton
    val buttonDefault: StyleRule get() = defaultButton
    val baseRule: StyleRule get() = defaultButton
    val baseButton: StyleRule get() = defaultButton
    val compat: StyleRule get() = defaultButton
    val default_button: StyleRule get() = defaultButton
    /**
     * The getter of this capitalised property would also be named getDefaultButton on the JVM, so
     * it is renamed as well.
     */
    @get:JvmName("getDefaultButtonRule") val DefaultButton: StyleRule get() = defaultButton
    val addButtonStyle: StyleRule get() = defaultButton
    fun base(): StyleRule = defaultButton
    fun baseStyle(): StyleRule = defaultButton
    /**
     * Every name from here to the end returns sizeMedium. None of them carries colours or a state
     * list, so a view styled through them gets only height, font size and corner radius.
     */
    val baseLabel: StyleRule get() = sizeMedium
    val medium: StyleRule get() = sizeMedium
    val plainStyle: StyleRule get() = sizeMedium
    val outline: StyleRule get() = sizeMedium
    val noElevation: StyleRule get() = sizeMedium
    val textStyle: StyleRule get() = sizeMedium
    val defaultTextStyle: StyleRule get() = sizeMedium
    val defaultSize: StyleRule get() = sizeMedium
    val borderless: StyleRule get() = sizeMedium
    val buttonStyle4: StyleRule get() = sizeMedium
    val textRule: StyleRule get() = sizeMedium
    val textButton: StyleRule get() = sizeMedium
    val regular: StyleRule get() = sizeMedium
    val normal: StyleRule get() = sizeMedium
    val label: StyleRule get() = sizeMedium
    val flat: StyleRule get() = sizeMedium
    val fill: StyleRule get() = sizeMedium
    val size_medium: StyleRule get() = sizeMedium
    /**
     * This getter is renamed for the same reason as DefaultButton, since the property sizeMedium
     * already owns getSizeMedium.
     */
    @get:JvmName("getSizeMediumRule") val SizeMedium: StyleRule get() = sizeMedium
    fun plainStyle(): StyleRule = sizeMedium
    fun noElevation(): StyleRule = sizeMedium
    fun noInsetPadding(): StyleRule = sizeMedium
    fun filled(): StyleRule = sizeMedium
    fun label(): StyleRule = sizeMedium
}
