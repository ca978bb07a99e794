/*
 * Sets Yoga alignItems to CENTER, the same single setting HeaderAlignCenterInnerStyle applies, so
 * children are centered on the cross axis.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek

import android.content.Context
import com.facebook.yoga.YogaAlign
import simplex.laguna.ui.style.StyleBuilder

internal object HeaderAlignCenterStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(builder: StyleBuilder, context: Context) {
        builder.setAlignItems(YogaAlign.CENTER)
    }
}
