/*
 * Stateless style callback that sets the builder's color via the theme attribute
 * R.attr.lg_color_dark_gray rather than a fixed color; Context is ignored.
 */
package jp.ne.alravel.sasanqua.view.components.card.foreignorderInquiry

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object ForeignOrderInquiryCardKtLayoutDetailArea1211 : (StyleBuilder, Context) -> Unit {
    override operator fun invoke(styleBuilder: StyleBuilder, context: Context) {
        with(styleBuilder) {
            this.setColorAttr(R.attr.lg_color_dark_gray)
        }
    }
}
