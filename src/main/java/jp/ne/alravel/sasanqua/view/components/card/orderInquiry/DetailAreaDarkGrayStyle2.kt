/*
 * Styling callback that applies the dark gray theme color attribute to the supplied StyleBuilder,
 * ignoring the Context it receives.
 */
package jp.ne.alravel.sasanqua.view.components.card.orderInquiry

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

private object DetailAreaDarkGrayStyle2 : (StyleBuilder, Context) -> Unit {
    override fun invoke(styleBuilder: StyleBuilder, context: Context) {
        styleBuilder.setColorAttr(R.attr.lg_color_dark_gray)
    }
}
