/*
 * Makes a style callback that sets the style's gravity to bottom, ignoring the passed context.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking.base

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

object BottomGravityStyle : (StyleBuilder, Context) -> Unit {

    override fun invoke(style: StyleBuilder, context: Context) {
        style.setGravity(Gravity.BOTTOM)
    }
}
