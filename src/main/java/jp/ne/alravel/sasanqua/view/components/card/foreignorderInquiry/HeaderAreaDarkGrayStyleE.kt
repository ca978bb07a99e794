/*
 * Gives a StyleBuilder the lg_color_dark_gray attribute as its colour whenever invoked, without
 * consulting the supplied Context.
 */
package jp.ne.alravel.sasanqua.view.components.card.foreignorderInquiry

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object HeaderAreaDarkGrayStyleE : (StyleBuilder, Context) -> Unit {
    override fun invoke(style: StyleBuilder, context: Context) {
        style.setColorAttr(R.attr.lg_color_dark_gray)

    }
}
