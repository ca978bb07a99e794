/*
 * Style callback that centres children on both axes: align items handles the cross axis and
 * justify content handles the main axis, so a single child lands in the middle.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.StyleBuilder

internal object LayoutAnimationViewCenterStyle : (StyleBuilder, Context) -> Unit{
    override fun invoke(mergeStyle: StyleBuilder, context: Context) {
        mergeStyle.setAlignItems(YogaAlign.CENTER)
        mergeStyle.setJustifyContent(YogaJustify.CENTER)
    }
}
