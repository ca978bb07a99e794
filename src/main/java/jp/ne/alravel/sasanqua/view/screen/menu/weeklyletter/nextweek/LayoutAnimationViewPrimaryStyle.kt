/*
 * Style callback for a full-size overlay filled with the theme's primary colour; absolute
 * positioning with zero offsets on every edge stretches it over its parent. It matches
 * LayoutAnimationViewStyle except for the colour attribute.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek

import android.content.Context
import com.facebook.yoga.YogaPositionType
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object LayoutAnimationViewPrimaryStyle : (StyleBuilder, Context) -> Unit{
    override fun invoke(mergeStyle: StyleBuilder, context: Context) {
        mergeStyle.setBackgroundColorAttr(R.attr.lg_color_primary)
        mergeStyle.setPosition(YogaPositionType.ABSOLUTE)
        mergeStyle.setTop(0)
        mergeStyle.setLeft(0)
        mergeStyle.setRight(0)
        mergeStyle.setBottom(0)
    }
}
