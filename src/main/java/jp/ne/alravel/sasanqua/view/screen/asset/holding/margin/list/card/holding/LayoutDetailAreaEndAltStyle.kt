/*
 * Style function that aligns content to the end edge, centred vertically.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

internal object LayoutDetailAreaEndAltStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(builder: StyleBuilder, context: Context) {
        // END rather than RIGHT, so the content moves to the left side in right-to-left layouts.
        builder.gravity(Gravity.END or Gravity.CENTER_VERTICAL)
    }
}
