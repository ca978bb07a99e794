/*
 * Gives the additional deposit alert a rounded card look: an 8 dp corner radius and a background
 * colour taken from a theme attribute.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import org.jetbrains.anko.dip as dp
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

/*
 * 追加入金アラート
 */
object AdditionalDepositAlertStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(style: StyleBuilder, context: Context) {
        // dp returns whole pixels, so on a density-2 screen 8 becomes 16, then 16.0f for
        // cornerRadius.
        style.cornerRadius = context.dp(8).toFloat()
        style.setBackgroundColorAttr(R.attr.lg_color_home_additional_margin_alert_bg)
    }
}
