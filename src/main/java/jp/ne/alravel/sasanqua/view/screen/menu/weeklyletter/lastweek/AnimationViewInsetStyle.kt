/*
 * Style function that takes the element out of Yoga's flex flow and pins all four edges at zero,
 * so it covers its parent's box.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.content.Context
import com.facebook.yoga.YogaPositionType
import simplex.laguna.ui.style.StyleBuilder

internal object AnimationViewInsetStyle : (StyleBuilder, Context) -> Unit {

    override fun invoke(style: StyleBuilder, context: Context) {
        style.setPosition(YogaPositionType.ABSOLUTE)
        style.setTop(0)
        style.setLeft(0)
        style.setRight(0)
        style.setBottom(0)
    }
}
