/*
 * Each invocation points the StyleBuilder's colour at the lg_color_dark_gray theme attribute;
 * nothing is read from the Context.
 */
package jp.ne.alravel.sasanqua.view.components.card.foreignorderInquiry

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object HeaderAreaDarkGrayStyleC : (StyleBuilder, Context) -> Unit {
    override fun invoke(style: StyleBuilder, context: Context) {
        style.setColorAttr(R.attr.lg_color_dark_gray)

    }
}
