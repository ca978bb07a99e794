/*
 * Style function for a full-cover layer: absolute position with zero insets fills the parent, and
 * the background comes from the theme attribute lg_color_primary.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.content.Context
import com.facebook.yoga.YogaPositionType
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object AnimationViewPrimaryStyle : (StyleBuilder, Context) -> Unit {

    override fun invoke(style: StyleBuilder, context: Context) {
        style.setBackgroundColorAttr(R.attr.lg_color_primary)
        style.setPosition(YogaPositionType.ABSOLUTE)
        style.setTop(0)
        style.setLeft(0)
        style.setRight(0)
        style.setBottom(0)
    }
}
