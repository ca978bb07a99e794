/*
 * Style function that only applies the lg_color_dark_gray theme colour attribute.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object CardHeaderRightColorStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(builder: StyleBuilder, it: Context) {
        // No size or gravity is set here, so any other styles keep control of layout.
        builder.colorAttr(R.attr.lg_color_dark_gray)
    }
}
