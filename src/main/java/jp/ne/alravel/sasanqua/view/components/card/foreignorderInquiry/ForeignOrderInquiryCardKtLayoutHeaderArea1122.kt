/*
 * Style callback whose background color attribute is chosen per instance, unlike its object-based
 * siblings.
 */
package jp.ne.alravel.sasanqua.view.components.card.foreignorderInquiry

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder

/**
 * attr is fixed at construction and may be null; invoke passes it unchanged to
 * setBackgroundColorAttr.
 */
internal class ForeignOrderInquiryCardKtLayoutHeaderArea1122(private val attr: Int?) :
    (StyleBuilder, Context) -> Unit {
    override operator fun invoke(styleBuilder: StyleBuilder, context: Context) {
        with(styleBuilder) {
            this.setBackgroundColorAttr(attr)
        }
    }
}
