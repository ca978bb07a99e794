/*
 * Style function that colours an element through the lg_color_dark_gray theme attribute.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object CardHeaderLeftValueColorStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(builder: StyleBuilder, it: Context) {
        // An attribute id is passed rather than a colour, so the active theme supplies the actual
        // colour.
        builder.colorAttr(R.attr.lg_color_dark_gray)
    }
}
