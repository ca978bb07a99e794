/*
 * Styling callback that gives the builder the dark gray theme color attribute through
 * setColorAttr, leaving the Context argument unused.
 */
package jp.ne.alravel.sasanqua.view.components.card.orderInquiry

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

private object DetailAreaDarkGrayStyle4 : (StyleBuilder, Context) -> Unit {
    override fun invoke(styleBuilder: StyleBuilder, context: Context) {
        styleBuilder.setColorAttr(R.attr.lg_color_dark_gray)
    }
}
