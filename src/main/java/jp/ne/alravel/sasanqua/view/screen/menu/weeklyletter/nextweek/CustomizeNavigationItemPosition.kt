/*
 * Style callback that takes a navigation item out of normal flex flow by giving it absolute
 * positioning, and ignores the Context argument.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek

import android.content.Context
import com.facebook.yoga.YogaPositionType
import simplex.laguna.ui.style.StyleBuilder

internal object CustomizeNavigationItemPosition : (StyleBuilder, Context) -> Unit {
    override fun invoke(mergeStyle: StyleBuilder, context: Context) {
        mergeStyle.setPosition(YogaPositionType.ABSOLUTE)
    }
}
