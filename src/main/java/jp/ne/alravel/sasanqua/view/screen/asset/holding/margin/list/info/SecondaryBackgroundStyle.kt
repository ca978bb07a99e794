/*
 * Sets only a background colour, resolved from the secondary background theme attribute when a
 * StyleBuilder invokes it with a Context.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

private object SecondaryBackgroundStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(builder: StyleBuilder, context: Context) {
        builder.setBackgroundColorAttr(R.attr.lg_color_background_secondary)
    }
}
