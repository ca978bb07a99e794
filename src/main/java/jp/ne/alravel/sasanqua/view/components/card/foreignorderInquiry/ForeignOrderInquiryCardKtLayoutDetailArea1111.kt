/*
 * Stateless style callback that sets the StyleBuilder's color to the theme attribute ID
 * R.attr.lg_color_dark_gray, not a resolved color value; the Context goes unused.
 */
package jp.ne.alravel.sasanqua.view.components.card.foreignorderInquiry

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object ForeignOrderInquiryCardKtLayoutDetailArea1111 : (StyleBuilder, Context) -> Unit {
    override operator fun invoke(styleBuilder: StyleBuilder, context: Context) {
        with(styleBuilder) {
            this.setColorAttr(R.attr.lg_color_dark_gray)
        }
    }
}
