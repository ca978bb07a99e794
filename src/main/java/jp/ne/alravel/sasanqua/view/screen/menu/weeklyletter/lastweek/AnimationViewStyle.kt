/*
 * Style function for a full-cover layer that matches AnimationViewPrimaryStyle except that its
 * background uses the theme attribute lg_color_primary_invert.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.content.Context
import com.facebook.yoga.YogaPositionType
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object AnimationViewStyle : (StyleBuilder, Context) -> Unit {

    override fun invoke(style: StyleBuilder, context: Context) {
        style.setBackgroundColorAttr(R.attr.lg_color_primary_invert)
        style.setPosition(YogaPositionType.ABSOLUTE)
        style.setTop(0)
        style.setLeft(0)
        style.setRight(0)
        style.setBottom(0)
    }
}
