/*
 * Assigns lg_color_dark_gray as the colour attribute on the passed StyleBuilder; the Context
 * parameter plays no part here.
 */
package jp.ne.alravel.sasanqua.view.components.card.foreignorderInquiry

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object HeaderAreaDarkGrayStyleF : (StyleBuilder, Context) -> Unit {
    override fun invoke(style: StyleBuilder, context: Context) {
        style.setColorAttr(R.attr.lg_color_dark_gray)

    }
}
