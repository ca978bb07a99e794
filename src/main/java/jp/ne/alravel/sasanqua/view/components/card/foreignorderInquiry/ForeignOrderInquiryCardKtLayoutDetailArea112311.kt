/*
 * Stateless style callback that sets gravity to the flag union END or CENTER_VERTICAL, meaning
 * trailing-edge horizontal and centered vertical placement; Context unused.
 */
package jp.ne.alravel.sasanqua.view.components.card.foreignorderInquiry

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

internal object ForeignOrderInquiryCardKtLayoutDetailArea112311 : (StyleBuilder, Context) -> Unit {
    override operator fun invoke(styleBuilder: StyleBuilder, context: Context) {
        with(styleBuilder) {
            this.setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
        }
    }
}
