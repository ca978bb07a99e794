/*
 * Stateless style callback that combines END and CENTER_VERTICAL with a bitwise or, so gravity
 * aligns to the trailing edge and centers vertically; Context unused.
 */
package jp.ne.alravel.sasanqua.view.components.card.foreignorderInquiry

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

internal object ForeignOrderInquiryCardKtLayoutDetailArea111331 : (StyleBuilder, Context) -> Unit {
    override operator fun invoke(styleBuilder: StyleBuilder, context: Context) {
        with(styleBuilder) {
            this.setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
        }
    }
}
