/*
 * Header style for end-aligned text: the dark gray color attribute, as in the plain dark gray
 * style, plus Gravity.END, so alignment follows layout direction.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

import android.content.Context
import android.view.Gravity
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object DomesticStockDetailLayoutHeaderEndStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(builder: StyleBuilder, context: Context) {
        builder.setColorAttr(R.attr.lg_color_dark_gray)
        builder.setGravity(Gravity.END)
    }
}
