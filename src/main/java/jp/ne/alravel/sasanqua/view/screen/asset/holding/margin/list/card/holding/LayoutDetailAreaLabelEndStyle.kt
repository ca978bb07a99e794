/*
 * Style function that aligns detail-area labels to the end edge, centred vertically.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

internal object LayoutDetailAreaLabelEndStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(builder: StyleBuilder, context: Context) {
        // END follows the layout direction, so in right-to-left layouts the labels sit on the
        // left.
        builder.gravity(Gravity.END or Gravity.CENTER_VERTICAL)
    }
}
