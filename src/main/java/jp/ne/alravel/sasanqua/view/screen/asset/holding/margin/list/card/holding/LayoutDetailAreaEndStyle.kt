/*
 * Style function that aligns content to the end edge and centres it vertically.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

internal object LayoutDetailAreaEndStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(builder: StyleBuilder, context: Context) {
        // Same flags as the alternate end style, combined with a bitwise OR.
        builder.gravity(Gravity.END or Gravity.CENTER_VERTICAL)
    }
}
