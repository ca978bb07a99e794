/*
 * Header style with flex-grow weight 78 that aligns child items to the flex end.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.valuation

import android.content.Context
import com.facebook.yoga.YogaAlign
import simplex.laguna.ui.style.StyleBuilder

internal val HeaderFlexGrow78AlignEndStyle
    = {b: StyleBuilder, c:Context ->
    b.setFlexGrow(78f)
    b.setAlignItems(YogaAlign.FLEX_END)
}
