/*
 * Style callback that centres children along the cross axis only; unlike
 * LayoutAnimationViewCenterStyle, it leaves main-axis justification unchanged.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek

import android.content.Context
import com.facebook.yoga.YogaAlign
import simplex.laguna.ui.style.StyleBuilder

internal object LayoutAnimationViewAlignStyle : (StyleBuilder, Context) -> Unit{
    override fun invoke(mergeStyle: StyleBuilder, context: Context) {
        mergeStyle.setAlignItems(YogaAlign.CENTER)
    }
}
