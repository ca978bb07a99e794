/*
 * Power-row style with grow weight 78 and shrink 1, packing children toward the main-axis end.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.valuation

import android.content.Context
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.StyleBuilder

internal val PowerRowFlexGrow78JustifyEndStyle
        = {b: StyleBuilder, c:Context ->
    b.setFlexGrow(78f)
    b.setFlexShrink(1f)
    b.setJustifyContent(YogaJustify.FLEX_END)
}
