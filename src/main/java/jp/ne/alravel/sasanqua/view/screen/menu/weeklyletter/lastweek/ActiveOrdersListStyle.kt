/*
 * Style function that sets the styled element's gravity to the fixed value 1; the context argument
 * is not read.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder

internal object ActiveOrdersListStyle : (StyleBuilder, Context) -> Unit {

    override fun invoke(style: StyleBuilder, context: Context) {
        style.setGravity(1)
    }
}
