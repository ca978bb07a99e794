/*
 * Style function that sets a 64 dp width and the lg_color_dark_gray theme colour on the same
 * element.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder
import org.jetbrains.anko.DimensionUtils

internal object CardHeaderRightBottomStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(builder: StyleBuilder, it: Context) {
        // 64 dp is 128 px at a density of 2.0.
        builder.width(DimensionUtils.dpToPx(it, 64))
        // The colour is an attribute id, so the active theme resolves it.
        builder.colorAttr(R.attr.lg_color_dark_gray)
    }
}
