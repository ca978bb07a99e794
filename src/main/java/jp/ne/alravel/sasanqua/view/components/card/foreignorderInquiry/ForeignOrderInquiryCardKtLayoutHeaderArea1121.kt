/*
 * Stateless style callback that sets a corner radius: DimensionUtils.pixels converts 11 using the
 * Context, and the result becomes a Float for setCornerRadius.
 */
package jp.ne.alravel.sasanqua.view.components.card.foreignorderInquiry

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder
import org.jetbrains.anko.DimensionUtils

internal object ForeignOrderInquiryCardKtLayoutHeaderArea1121 : (StyleBuilder, Context) -> Unit {
    override operator fun invoke(styleBuilder: StyleBuilder, context: Context) {
        with(styleBuilder) {
            this.setCornerRadius(DimensionUtils.pixels(context, 11).toFloat())
        }
    }
}
