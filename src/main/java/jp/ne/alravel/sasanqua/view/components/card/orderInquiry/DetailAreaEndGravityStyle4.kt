/*
 * Styling callback that combines the end and vertical-center Gravity flags into one value for
 * setGravity; the Context argument is unused.
 */
package jp.ne.alravel.sasanqua.view.components.card.orderInquiry

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

private object DetailAreaEndGravityStyle4 : (StyleBuilder, Context) -> Unit {
    override fun invoke(styleBuilder: StyleBuilder, context: Context) {
        styleBuilder.setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
    }
}
