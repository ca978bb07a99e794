/*
 * Style callback that pins a view to all four edges of its parent with absolute offsets of 0, so
 * it covers the parent's whole area without taking part in flex layout.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek

import android.content.Context
import com.facebook.yoga.YogaPositionType
import simplex.laguna.ui.style.StyleBuilder

internal object LayoutAnimationViewPositionStyle : (StyleBuilder, Context) -> Unit{
    override fun invoke(mergeStyle: StyleBuilder, context: Context) {
        mergeStyle.setPosition(YogaPositionType.ABSOLUTE)
        mergeStyle.setTop(0)
        mergeStyle.setLeft(0)
        mergeStyle.setRight(0)
        mergeStyle.setBottom(0)
    }
}
