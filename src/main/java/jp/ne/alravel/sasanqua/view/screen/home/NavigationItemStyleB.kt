/*
 * Adds 12 dp of right margin to a navigation item, identical to what NavigationItemStyleA applies.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import org.jetbrains.anko.dip as dp
import simplex.laguna.ui.style.StyleBuilder

object NavigationItemStyleB : (StyleBuilder, Context) -> Unit {
    override fun invoke(style: StyleBuilder, context: Context) {
        style.marginRight = context.dp(12)
    }
}
