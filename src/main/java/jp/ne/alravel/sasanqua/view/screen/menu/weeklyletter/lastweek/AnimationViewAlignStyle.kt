/*
 * Style function that centers a Yoga container's children on both axes: align-items works on the
 * cross axis and justify-content on the main axis.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.StyleBuilder

internal object AnimationViewAlignStyle : (StyleBuilder, Context) -> Unit {

    override fun invoke(style: StyleBuilder, context: Context) {
        style.setAlignItems(YogaAlign.CENTER)
        style.setJustifyContent(YogaJustify.CENTER)
    }
}
