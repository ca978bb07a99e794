/*
 * Sets the builder's background color from the theme attribute given at construction; a null
 * attribute is passed through unchanged.
 */
package jp.ne.alravel.sasanqua.view.components.card.orderInquiry

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder

private class HeaderAreaAttrColorStyle(
    private val attr: Int?
) : (StyleBuilder, Context) -> Unit {
    override fun invoke(styleBuilder: StyleBuilder, context: Context) {
        styleBuilder.setBackgroundColorAttr(attr)
    }
}
