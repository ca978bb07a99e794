/*
 * Style function that sets gravity to the fixed value 1, the same effect as ActiveOrdersListStyle.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder

internal object CyveTraGravityStyle : (StyleBuilder, Context) -> Unit {

    override fun invoke(style: StyleBuilder, context: Context) {
        style.setGravity(1)
    }
}
