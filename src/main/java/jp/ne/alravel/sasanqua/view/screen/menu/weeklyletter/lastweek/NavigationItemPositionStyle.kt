/*
 * Style function that switches the element to absolute Yoga positioning but sets no offsets, so
 * any insets must come from other styles.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.content.Context
import com.facebook.yoga.YogaPositionType
import simplex.laguna.ui.style.StyleBuilder

internal object NavigationItemPositionStyle : (StyleBuilder, Context) -> Unit {

    override fun invoke(style: StyleBuilder, context: Context) {
        style.setPosition(YogaPositionType.ABSOLUTE)
    }
}
