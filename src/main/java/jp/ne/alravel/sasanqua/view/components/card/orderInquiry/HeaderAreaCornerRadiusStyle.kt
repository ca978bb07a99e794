/*
 * Gives the header area rounded corners: 11 is converted by DimensionUtils.toPixels against the
 * context, then widened to Float for setCornerRadius.
 */
package jp.ne.alravel.sasanqua.view.components.card.orderInquiry

import android.content.Context
import org.jetbrains.anko.DimensionUtils
import simplex.laguna.ui.style.StyleBuilder

private object HeaderAreaCornerRadiusStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(styleBuilder: StyleBuilder, context: Context) {
        styleBuilder.setCornerRadius(DimensionUtils.toPixels(context, 11).toFloat())
    }
}
