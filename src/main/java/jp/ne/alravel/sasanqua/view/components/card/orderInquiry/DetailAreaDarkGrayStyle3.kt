/*
 * Styling callback that passes the dark gray theme color attribute to setColorAttr on the builder;
 * the Context is not read.
 */
package jp.ne.alravel.sasanqua.view.components.card.orderInquiry

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

private object DetailAreaDarkGrayStyle3 : (StyleBuilder, Context) -> Unit {
    override fun invoke(styleBuilder: StyleBuilder, context: Context) {
        styleBuilder.setColorAttr(R.attr.lg_color_dark_gray)
    }
}
