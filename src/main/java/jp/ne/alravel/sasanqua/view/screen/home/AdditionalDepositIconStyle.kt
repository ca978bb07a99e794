/*
 * Styles the icon beside the alert text with a 16 dp font, the primary text colour and a 6 dp gap
 * on its right.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import android.widget.TextView
import org.jetbrains.anko.dip as dp
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

/*
 * 追加入金アラートのアイコン
 */
class AdditionalDepositIconStyle(private val lgIcon: TextView) : (StyleBuilder, Context) -> Unit {
    override fun invoke(style: StyleBuilder, context: Context) {
        style.fontSize = context.dp(16)
        style.setColorAttr(R.attr.lg_color_primary_text)
        // This margin is converted with the held TextView's context rather than the invoke
        // argument, so that view's density sets the pixels.
        style.marginRight = lgIcon.context.dp(6)
    }
}
