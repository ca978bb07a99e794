/*
 * Styling callback that sets the value-up theme color attribute on the given StyleBuilder through
 * setColorAttr; the Context is unused.
 */
package jp.ne.alravel.sasanqua.view.components.card.orderInquiry

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

private object HeaderAreaValueUpColorStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(styleBuilder: StyleBuilder, context: Context) {
        styleBuilder.setColorAttr(R.attr.lg_color_value_up)
    }
}
