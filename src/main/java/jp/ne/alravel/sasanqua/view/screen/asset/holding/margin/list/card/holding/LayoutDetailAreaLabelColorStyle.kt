/*
 * Style function that colours detail-area labels through the lg_color_dark_gray theme attribute.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object LayoutDetailAreaLabelColorStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(builder: StyleBuilder, context: Context) {
        // This passes an attribute id, not a colour value, so the active theme supplies the
        // colour.
        builder.colorAttr(R.attr.lg_color_dark_gray)
    }
}
