/*
 * Centers a header view's content horizontally through Android gravity, leaving its vertical
 * placement unchanged by this rule.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

internal object HeaderGravityStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(builder: StyleBuilder, context: Context) {
        builder.setGravity(Gravity.CENTER_HORIZONTAL)
    }
}
