/*
 * Defines two divider rules, registered with StyleRegistry when the object is first accessed: a
 * 23dp row with left padding that centers its content along the main axis, and a 1dp line drawn as
 * a bottom-edge border.
 */
package simplex.laguna.ui.style.styles

import com.facebook.yoga.YogaJustify
import org.jetbrains.anko.dip as dp
import simplex.laguna.ui.style.Border
import simplex.laguna.ui.style.styleRule
import tuple.StyleRegistry

object DividerStyle {

    init {
        StyleRegistry.register(this)
    }

    val defaultRule = styleRule { context ->
        setHeight(dp(context, 23))
        setPaddingLeft(dp(context, 10))
        setJustifyContent(YogaJustify.CENTER)
    }

    val noTitleRule = styleRule { context ->
        setHeight(dp(context, 1))
        setBorder(Border.from(context).bottomEdge().build())
    }

}
