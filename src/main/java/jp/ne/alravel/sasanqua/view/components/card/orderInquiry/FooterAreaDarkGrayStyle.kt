/*
 * Styling callback that sets the dark gray theme color attribute on the given StyleBuilder; the
 * Context parameter is not read.
 */
package jp.ne.alravel.sasanqua.view.components.card.orderInquiry

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

private object FooterAreaDarkGrayStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(styleBuilder: StyleBuilder, context: Context) {
        styleBuilder.setColorAttr(R.attr.lg_color_dark_gray)
    }
}
