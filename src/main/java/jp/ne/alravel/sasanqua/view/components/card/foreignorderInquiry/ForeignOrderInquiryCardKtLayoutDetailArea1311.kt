/*
 * Stateless style callback that hands the theme attribute ID R.attr.lg_color_dark_gray to
 * setColorAttr on the builder; the Context is not read.
 */
package jp.ne.alravel.sasanqua.view.components.card.foreignorderInquiry

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object ForeignOrderInquiryCardKtLayoutDetailArea1311 : (StyleBuilder, Context) -> Unit {
    override operator fun invoke(styleBuilder: StyleBuilder, context: Context) {
        with(styleBuilder) {
            this.setColorAttr(R.attr.lg_color_dark_gray)
        }
    }
}
