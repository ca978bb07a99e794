/*
 * Styling callback that sets gravity to end-aligned and vertically centered, the two Gravity flags
 * merged with or; Context goes unused.
 */
package jp.ne.alravel.sasanqua.view.components.card.orderInquiry

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

private object DetailAreaEndGravityStyle2 : (StyleBuilder, Context) -> Unit {
    override fun invoke(styleBuilder: StyleBuilder, context: Context) {
        styleBuilder.setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
    }
}
