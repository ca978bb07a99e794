/*
 * Sets the StyleBuilder's colour to the lg_color_value_up theme attribute on every call, without
 * reading the Context.
 */
package jp.ne.alravel.sasanqua.view.components.card.foreignorderInquiry

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object HeaderAreaValueUpStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(style: StyleBuilder, context: Context) {
        style.setColorAttr(R.attr.lg_color_value_up)

    }
}
