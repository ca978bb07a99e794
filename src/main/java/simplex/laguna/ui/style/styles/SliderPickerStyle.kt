/*
 * Defines style rules for the label, minus and plus buttons and slider of a picker, each as a
 * nested singleton object. Kotlin runs init blocks and property initializers in declaration order,
 * so each object registers with StyleRegistry on first access before building its rules through
 * styleOf. Every object has a default rule, which only the object itself can reassign.
 */
package simplex.laguna.ui.style.styles

import android.annotation.SuppressLint
import android.view.Gravity
import org.jetbrains.anko.dimen as dimenPx
import org.jetbrains.anko.dip as dp
import simplex.laguna.ui.R
import simplex.laguna.ui.style.styleOf
import tuple.StyleRegistry

object SliderPickerStyle {

    /**
     * Silences Android lint's resource-type check inside this object; each sibling object carries
     * the same annotation.
     */
    @SuppressLint("ResourceType")
    object Label {
        // Registered before the rules below are built
        init {
            StyleRegistry.register(this)
        }

        /**
         * Centers the label horizontally; of the rules here, only this one is readable from
         * outside the object.
         */
        var default = styleOf {
            setGravity(Gravity.CENTER_HORIZONTAL)
        }
            private set

        // State
        private var primary = styleOf {
            setColorAttr(R.attr.lg_color_primary)
        }

        private var secondary = styleOf {
            setColorAttr(R.attr.lg_color_secondary)
        }

        private var warning = styleOf {
            setColorAttr(R.attr.lg_color_warning)
        }

        private var danger = styleOf {
            setColorAttr(R.attr.lg_color_danger)
        }

    }

    @SuppressLint("ResourceType")
    object MinusButton {
        // Registered before the rules below are built
        init {
            StyleRegistry.register(this)
        }

        var default = styleOf {
            // Both sizes come from the number-picker dimension resources, resolved to pixels
            // through it.
            setWidth(it.dimenPx(R.dimen.lg_number_picker_button_width))
            setHeight(it.dimenPx(R.dimen.lg_number_picker_button_height))
        }
            private set

        // State
        private var primary = styleOf {
            setColorAttr(R.attr.lg_color_primary)
        }

        private var secondary = styleOf {
            setColorAttr(R.attr.lg_color_secondary)
        }

        private var warning = styleOf {
            setColorAttr(R.attr.lg_color_warning)
        }

        private var danger = styleOf {
            setColorAttr(R.attr.lg_color_danger)
        }

    }

    @SuppressLint("ResourceType")
    object PlusButton {
        // Registered before the rules below are built
        init {
            StyleRegistry.register(this)
        }

        var default = styleOf {
            // Uses the same two dimension resources as MinusButton, so both buttons get one size.
            setHeight(it.dimenPx(R.dimen.lg_number_picker_button_height))
            setWidth(it.dimenPx(R.dimen.lg_number_picker_button_width))
        }
            private set

        // State
        private var primary = styleOf {
            setColorAttr(R.attr.lg_color_primary)
        }

        private var secondary = styleOf {
            setColorAttr(R.attr.lg_color_secondary)
        }

        private var warning = styleOf {
            setColorAttr(R.attr.lg_color_warning)
        }

        private var danger = styleOf {
            setColorAttr(R.attr.lg_color_danger)
        }

    }

    @SuppressLint("ResourceType")
    object Slider {
        // Registered before the rule below is built
        init {
            StyleRegistry.register(this)
        }

        var default = styleOf {
            // Anko scales 31 dp by display density, so at density 2.0 the height is 62 px.
            setHeight(it.dp(31))
        }
            private set

    }
}
