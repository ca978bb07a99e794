/*
 * Centers a view's content both horizontally and vertically through Android gravity, unlike the
 * header's horizontal-only gravity.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

internal object MoreSettlementsGravityStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(builder: StyleBuilder, context: Context) {
        builder.setGravity(Gravity.CENTER)
    }
}
