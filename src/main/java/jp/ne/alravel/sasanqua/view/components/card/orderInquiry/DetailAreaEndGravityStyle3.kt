/*
 * Styling callback that sets the builder's gravity to the end edge plus vertical centering, joined
 * as bit flags; the Context is ignored.
 */
package jp.ne.alravel.sasanqua.view.components.card.orderInquiry

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

private object DetailAreaEndGravityStyle3 : (StyleBuilder, Context) -> Unit {
    override fun invoke(styleBuilder: StyleBuilder, context: Context) {
        styleBuilder.setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
    }
}
