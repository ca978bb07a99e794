/*
 * Centers a header container's children on the cross axis through Yoga's alignItems, leaving their
 * main-axis placement unchanged.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek

import android.content.Context
import com.facebook.yoga.YogaAlign
import simplex.laguna.ui.style.StyleBuilder

internal object HeaderAlignCenterInnerStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(builder: StyleBuilder, context: Context) {
        builder.setAlignItems(YogaAlign.CENTER)
    }
}
