/*
 * Holds the number picker's style rules for its row, minus button, plus button and text field,
 * each in its own object. Each object registers itself with StyleRegistry when it is first
 * accessed. Its rule is a mutable var, so it can be replaced before a view applies it. The two
 * buttons share the same size and differ only in which side gets the column margin, while the text
 * field's rule also carries a per-state style list.
 */
package simplex.laguna.ui.views

import android.view.Gravity
import com.facebook.yoga.YogaAlign
import org.jetbrains.anko.dimen as getDimension
import simplex.laguna.ui.R
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleRule
import simplex.laguna.ui.style.styles.EditTextStyle
import tuple.StyleRegistry

object NumberPickerStyle {
    object Container {
        init {
            StyleRegistry.register(this)
        }

        /**
         * Aligns the row's children to the end of the cross axis.
         */
        var style: StyleRule = styleRule({ styleOf, _ ->
            styleOf.alignItems = YogaAlign.FLEX_END
        })
    }

    object MinusButton {
        init {
            StyleRegistry.register(this)
        }

        var style: StyleRule = styleRule({ styleOf, context ->
            styleOf.width = getDimension(context, R.dimen.lg_number_picker_button_width)
            styleOf.height = getDimension(context, R.dimen.lg_number_picker_button_height)
            // The margin goes on the right because this button sits before the text field.
            styleOf.marginRight = getDimension(context, R.dimen.lg_number_picker_margin_col)
        })
    }

    object PlusButton {
        init {
            StyleRegistry.register(this)
        }

        var style: StyleRule = styleRule({ styleOf, context ->
            styleOf.width = getDimension(context, R.dimen.lg_number_picker_button_width)
            styleOf.height = getDimension(context, R.dimen.lg_number_picker_button_height)
            // The margin goes on the left because this button sits after the text field.
            styleOf.marginLeft = getDimension(context, R.dimen.lg_number_picker_margin_col)
        })
    }

    object TextField {
        init {
            StyleRegistry.register(this)
        }

        var style: StyleRule = styleRule({ styleOf, context ->
            styleOf.height = getDimension(context, R.dimen.lg_number_picker_button_height)
            styleOf.fontSize = getDimension(context, R.dimen.lg_button_text_size_medium)
            // Keeps the number right-aligned in left-to-right layouts and vertically centered.
            styleOf.gravity = Gravity.END or Gravity.CENTER_VERTICAL

            val stateStyler = StateStyleList()
            stateStyler.addState(intArrayOf(android.R.attr.state_focused),
                EditTextStyle.createHighlighted(R.attr.lg_color_primary_text)
            )
            // By the Android state-set convention, the negated id matches views that are not
            // enabled, and it uses a different color attribute from the other two states.
            stateStyler.addState(intArrayOf(-android.R.attr.state_enabled),
                EditTextStyle.createDisabled(R.attr.lg_color_text)
            )
            stateStyler.addState(intArrayOf(android.R.attr.state_enabled),
                EditTextStyle.createNormal(R.attr.lg_color_primary_text)
            )
            styleOf.setStateStyleList(stateStyler)
        })
    }
}
