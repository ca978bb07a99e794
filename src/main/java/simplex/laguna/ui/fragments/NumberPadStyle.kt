/*
 * Defines the style rules for a number pad: column and cell separators, keypad buttons, a
 * right-aligned text field with plus and minus buttons, and the surrounding frame. Each rule is a
 * styleRule lambda that gets a style target and a context, and looks up dimensions and theme
 * attributes when it is applied. The outer object and the TextField, PlusButton, MinusButton and
 * ContainerFrame objects register themselves with StyleRegistry in init blocks. Each Kotlin object
 * initializes on its own first access, so accessing a nested object does not register the outer
 * one.
 */
package simplex.laguna.ui.fragments

import android.view.Gravity
import com.facebook.yoga.YogaAlign
import org.jetbrains.anko.DimensionUtils
import simplex.laguna.ui.R
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleRule
import simplex.laguna.ui.style.styles.AppTypefaces
import simplex.laguna.ui.style.styles.EditTextStyle
import tuple.StyleRegistry

object NumberPadStyle {

    var isLoaded = false
        private set

    init {
        // Initializers run in declaration order, so backIcon, declared further down, is still
        // unset when the object is registered here.
        StyleRegistry.register(this)
    }

    object LayerColStyle {
        /**
         * The right padding equals the border width, so content sits clear of the right edge line.
         */
        var defaultStyle = styleRule { styleOf, context ->
            styleOf.paddingRight = DimensionUtils.dimen(context, R.dimen.lg_border_width_normal)
            styleOf.border = Border.defaults(context).rightEdge()
                .withBorderEdge(R.attr.lg_color_number_pad_border)
                .get()
        }

        /**
         * Clears both the padding and the border set by defaultStyle, leaving no right separator.
         */
        val rightStyle = styleRule { styleOf, context ->
            styleOf.paddingRight = 0
            styleOf.border = Border.EMPTY
        }
    }

    object LayerCellStyle {
        val defaultStyle = styleRule { styleOf, context ->
            styleOf.paddingTop = DimensionUtils.dimen(context, R.dimen.lg_border_width_normal)
            styleOf.border = Border.defaults(context).topEdge()
                .withBorderEdge(R.attr.lg_color_number_pad_border)
                .get()
        }
        /**
         * Points to the same rule object as defaultStyle, so both apply the identical top border.
         */
        val secondaryStyle = defaultStyle
    }


    object Button {
        val defaultStyle = styleRule { styleOf, context ->
            styleOf.backgroundColor = R.attr.lg_color_background
            styleOf.color = R.attr.lg_color_primary
            styleOf.fontSize = DimensionUtils.dimen(context, R.dimen.lg_number_pad_button_font_size)
            styleOf.cornerRadius = 0f
            styleOf.typeFace = AppTypefaces.regularTypeface
            // The disabled and enabled entries both clear the border, so the button has no border
            // in either state and separators come only from the layer styles.
            val stateList = StateStyleList()
            stateList.addState(intArrayOf(-android.R.attr.state_enabled),
                styleRule { styleOf, context -> styleOf.border = Border.EMPTY })
            stateList.addState(intArrayOf(android.R.attr.state_enabled),
                styleRule { styleOf, context -> styleOf.border = Border.EMPTY })
            styleOf.stateStyleList = stateList
        }


        /**
         * Swaps in the larger number-key font size; initialStyle sets the default button size
         * back.
         */
        val numberStyle = styleRule { styleOf, context ->
            styleOf.fontSize =
                DimensionUtils.dimen(context, R.dimen.lg_number_pad_number_button_font_size)
        }

        val initialStyle = styleRule { styleOf, context ->
            styleOf.fontSize = DimensionUtils.dimen(context, R.dimen.lg_number_pad_button_font_size)
        }

        var specialStyle = styleRule { styleOf, context ->
            styleOf.backgroundColor = R.attr.lg_color_number_pad_special_button_background
            styleOf.fontSize = DimensionUtils.dimen(context, R.dimen.lg_font_size_4)
        }

        var specialIconStyle = styleRule { styleOf, context ->
            styleOf.backgroundColor = R.attr.lg_color_number_pad_special_button_background
            styleOf.fontSize = DimensionUtils.dimen(context, R.dimen.lg_number_pad_icon_button_font_size)
        }

    }


    object TextField {
        init {
            // This runs before defaultStyle and inputAreaStyle are initialized, because those
            // properties are declared after this init block.
            StyleRegistry.register(this)
        }

        var defaultStyle = styleRule { styleOf, context ->
            styleOf.height =
                DimensionUtils.dimen(context, R.dimen.lg_number_picker_button_height)
            // A fixed 10 dp converted to pixels, unlike the resource-based sizes used elsewhere.
            styleOf.fontSize = DimensionUtils.dp(context, 10)
            styleOf.gravity = Gravity.END or Gravity.CENTER_VERTICAL

            // A focused field is also enabled, so these states overlap, and the insertion order
            // focused, disabled, enabled matters to any lookup that stops at the first match.
            val stateList = StateStyleList()
            val focused = intArrayOf(android.R.attr.state_focused)
            val focusedStyle = EditTextStyle.createFocused(R.attr.lg_color_primary_text)
            stateList.addState(
                focused, focusedStyle
            )

            val disabled = intArrayOf(-android.R.attr.state_enabled)
            val disabledStyle = EditTextStyle.createDisabledVariant(R.attr.lg_color_text)
            stateList.addState(
                disabled, disabledStyle
            )

            val enabled = intArrayOf(android.R.attr.state_enabled)
            val enabledStyle = EditTextStyle.createEnabled(R.attr.lg_color_primary_text)
            stateList.addState(
                enabled, enabledStyle
            )

            styleOf.stateStyleList = stateList

        }

        val inputAreaStyle = styleRule { styleOf, context ->
            styleOf.height =
                DimensionUtils.dimen(context, R.dimen.lg_number_pad_picker_area_height)
            // Centers the children on the cross axis of the Yoga layout.
            styleOf.alignItems = YogaAlign.CENTER
        }


    }


    object ButtonAreaStyle {
        /**
         * A flexGrow of 1 lets the button area take the space its siblings leave free.
         */
        val defaultStyle = styleRule { styleOf, context ->
            styleOf.flexGrow = 1f
        }
    }

    object PlusButton {
        init {
            StyleRegistry.register(this)
        }

        var defaultStyle = styleRule { styleOf, context ->
            styleOf.width = DimensionUtils.dimen(context, R.dimen.lg_number_picker_button_width)
            styleOf.height = DimensionUtils.dimen(context, R.dimen.lg_number_picker_button_height)
            // Only a left margin is set here, while MinusButton sets only a right margin.
            styleOf.marginLeft = DimensionUtils.dimen(context, R.dimen.lg_number_picker_margin_col)
        }
    }

    object MinusButton {
        init {
            StyleRegistry.register(this)
        }

        var defaultStyle = styleRule { styleOf, context ->
            styleOf.width = DimensionUtils.dimen(context, R.dimen.lg_number_picker_button_width)
            styleOf.height = DimensionUtils.dimen(context, R.dimen.lg_number_picker_button_height)
            styleOf.marginRight = DimensionUtils.dimen(context, R.dimen.lg_number_picker_margin_col)
        }
    }

    var backIcon = "ion-android-arrow-back"


    object ContainerFrame {
        val frameStyle: StyleRule

        init {
            StyleRegistry.register(this)
            // frameStyle is assigned after the register call, so the registry receives this object
            // while frameStyle is still uninitialized.
            frameStyle = styleRule { styleOf, context ->
                styleOf.backgroundColor = R.attr.lg_color_background_secondary
                styleOf.height =
                    DimensionUtils.dimen(context, R.dimen.lg_number_pad_height)

            }
        }
    }
}
