/*
 * Stateless style callback that sets gravity to END or CENTER_VERTICAL, a bitwise union of both
 * flags: trailing edge horizontally, centered vertically. Context unused.
 */
package jp.ne.alravel.sasanqua.view.components.card.foreignorderInquiry

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

internal object ForeignOrderInquiryCardKtLayoutDetailArea111311 : (StyleBuilder, Context) -> Unit {
    override operator fun invoke(styleBuilder: StyleBuilder, context: Context) {
        with(styleBuilder) {
            this.setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
        }
    }
}
