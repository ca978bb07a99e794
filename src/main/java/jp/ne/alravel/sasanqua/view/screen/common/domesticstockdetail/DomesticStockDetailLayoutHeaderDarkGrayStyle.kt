/*
 * Header style that only sets the dark gray color attribute. The end-aligned header style sets the
 * same color and adds gravity.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object DomesticStockDetailLayoutHeaderDarkGrayStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(builder: StyleBuilder, context: Context) {
        builder.setColorAttr(R.attr.lg_color_dark_gray)
    }
}
