/*
 * Sets the font size and padding for the amount text in the additional deposit alert.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import org.jetbrains.anko.dimen as dimenPx
import org.jetbrains.anko.dip as dp
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

/*
 * 追加入金アラート
 */
object AdditionalDepositAmountStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(style: StyleBuilder, context: Context) {
        // Anko's dimen returns the resource already in pixels, so unlike the padding it gets no dp
        // conversion.
        style.fontSize = context.dimenPx(R.dimen.lg_font_size_7)
        style.paddingHorizontal = context.dp(32)
        style.paddingVertical = context.dp(12)
    }
}
