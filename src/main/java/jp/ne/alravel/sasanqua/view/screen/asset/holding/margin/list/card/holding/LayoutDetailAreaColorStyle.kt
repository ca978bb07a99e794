/*
 * Style function that colours the detail area through the lg_color_dark_gray theme attribute.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object LayoutDetailAreaColorStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(builder: StyleBuilder, context: Context) {
        // The theme resolves this attribute id to the real colour when it is applied.
        builder.colorAttr(R.attr.lg_color_dark_gray)
    }
}
