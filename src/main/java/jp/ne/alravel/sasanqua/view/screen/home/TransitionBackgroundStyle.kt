/*
 * Gives the transition area the theme background colour and 16 dp rounded corners, the same values
 * WrapBackgroundStyle sets.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import org.jetbrains.anko.dip as dp
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

object TransitionBackgroundStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(style: StyleBuilder, context: Context) {
        style.setBackgroundColorAttr(R.attr.lg_color_background)
        style.cornerRadius = context.dp(16).toFloat()
    }
}
