/*
 * Styling callback that aligns content to the end edge and centers it vertically by combining both
 * Gravity flags with a bitwise or.
 */
package jp.ne.alravel.sasanqua.view.components.card.orderInquiry

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

private object DetailAreaEndGravityStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(styleBuilder: StyleBuilder, context: Context) {
        styleBuilder.setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
    }
}
