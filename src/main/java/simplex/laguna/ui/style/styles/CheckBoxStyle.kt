/*
 * Builds Yoga style rules for a check box row: a container laid out as a horizontal row with its
 * children centered on the cross axis, plus icon and label rules with left and right placement
 * variants and primary-color variants. Each nested object registers itself with StyleRegistry in
 * its initializer, which Kotlin runs on the object's first access, so a group is registered only
 * once one of its members is touched.
 */
package simplex.laguna.ui.style.styles

import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import org.jetbrains.anko.dip as dp
import simplex.laguna.ui.R
import simplex.laguna.ui.style.styleRule
import tuple.StyleRegistry

object CheckBoxStyle {

    object Container {

        init {
            StyleRegistry.register(this)
        }

        val rule = styleRule { context ->
            setFlexDirection(YogaFlexDirection.ROW)
            setAlignItems(YogaAlign.CENTER)
            // Anko's dip scales 44 density-independent pixels by the display density of the
            // context, for example 88 px at density 2.
            setHeight(dp(context, 44))
        }

    }

    object Icon {

        init {
            StyleRegistry.register(this)
        }

        val color = R.attr.lg_color_primary

        val defaultRule = styleRule { context ->
            setColorAttr(R.attr.lg_color_text)
            setWidth(dp(context, 20))
        }

        val leftRule = styleRule { context ->
            setMarginRight(dp(context, 3))
        }

        val rightRule = styleRule {
        }

        val primaryRule = styleRule {
            setColorAttr(R.attr.lg_color_primary)
        }

    }

    object Label {

        init {
            StyleRegistry.register(this)
        }

        val defaultRule = styleRule {
            setColorAttr(R.attr.lg_color_text)
        }

        val leftRule = styleRule { context ->
            setMarginRight(dp(context, 5))
        }

        val rightRule = styleRule {
            setFlexGrow(1f)
        }

        private val primaryRule = styleRule {
            setColorAttr(R.attr.lg_color_primary)
        }

    }
}
