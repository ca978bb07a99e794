/*
 * Stateless style callback that passes the theme attribute ID R.attr.lg_color_dark_gray to
 * setColorAttr on the given builder, leaving the Context argument untouched.
 */
package jp.ne.alravel.sasanqua.view.components.card.foreignorderInquiry

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object ForeignOrderInquiryCardKtLayoutDetailArea1121 : (StyleBuilder, Context) -> Unit {
    override operator fun invoke(styleBuilder: StyleBuilder, context: Context) {
        with(styleBuilder) {
            this.setColorAttr(R.attr.lg_color_dark_gray)
        }
    }
}
