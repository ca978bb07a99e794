/*
 * Stateless style callback that sets gravity to END or CENTER_VERTICAL, both flags combined
 * bitwise into one value; the Context goes unused.
 */
package jp.ne.alravel.sasanqua.view.components.card.foreignorderInquiry

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

internal object ForeignOrderInquiryCardKtLayoutDetailArea122311 : (StyleBuilder, Context) -> Unit {
    override operator fun invoke(styleBuilder: StyleBuilder, context: Context) {
        with(styleBuilder) {
            this.setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
        }
    }
}
