/*
 * Style callback for a full-size overlay in the theme's inverted primary colour; absolute
 * positioning plus four zero offsets make it cover its parent whatever its siblings do. Only the
 * colour differs from LayoutAnimationViewPrimaryStyle.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek

import android.content.Context
import com.facebook.yoga.YogaPositionType
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object LayoutAnimationViewStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(mergeStyle: StyleBuilder, context: Context) {
        mergeStyle.setBackgroundColorAttr(R.attr.lg_color_primary_invert)
        mergeStyle.setPosition(YogaPositionType.ABSOLUTE)
        mergeStyle.setTop(0)
        mergeStyle.setLeft(0)
        mergeStyle.setRight(0)
        mergeStyle.setBottom(0)
    }
}
