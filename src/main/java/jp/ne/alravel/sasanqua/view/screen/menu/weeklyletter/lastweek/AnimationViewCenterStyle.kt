/*
 * Style function that centers children only along the Yoga cross axis and leaves main-axis
 * placement unchanged.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.content.Context
import com.facebook.yoga.YogaAlign
import simplex.laguna.ui.style.StyleBuilder

internal object AnimationViewCenterStyle : (StyleBuilder, Context) -> Unit {

    override fun invoke(style: StyleBuilder, context: Context) {
        style.setAlignItems(YogaAlign.CENTER)
    }
}
