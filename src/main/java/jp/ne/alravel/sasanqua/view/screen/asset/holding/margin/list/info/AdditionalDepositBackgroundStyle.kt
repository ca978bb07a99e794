/*
 * Shapes a background as a rounded panel coloured by a theme attribute when invoked with a
 * StyleBuilder and a Context.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info

import android.content.Context
import org.jetbrains.anko.DimensionUtils
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

private object AdditionalDepositBackgroundStyle : (StyleBuilder, Context) -> Unit {

    override fun invoke(builder: StyleBuilder, context: Context) {
        // 8 dp becomes pixels for the screen density, for example 24 px at 3x.
        builder.setCornerRadius(DimensionUtils.dpToPx(context, 8).toFloat())
        builder.setBackgroundColorAttr(R.attr.lg_color_home_additional_margin_alert_bg)
    }
}
