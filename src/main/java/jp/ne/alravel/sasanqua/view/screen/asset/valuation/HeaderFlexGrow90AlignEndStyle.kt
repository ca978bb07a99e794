/*
 * Header style with flex-grow weight 90 that aligns child items to the flex end.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.valuation

import android.content.Context
import com.facebook.yoga.YogaAlign
import simplex.laguna.ui.style.StyleBuilder

internal val HeaderFlexGrow90AlignEndStyle
    = {b: StyleBuilder, c:Context ->
    b.setFlexGrow(90f)
    b.setAlignItems(YogaAlign.FLEX_END)
}
