/*
 * Styles a ranking cell like RowContentStyle, adding a font size from the lg_font_size_7
 * dimension.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.content.Context
import android.view.Gravity

import org.jetbrains.anko.dimen

import simplex.laguna.ui.style.StyleBuilder

internal object SearchedRankingRowStyle : (StyleBuilder, Context) -> Unit by { style, context ->
    style.setFlexGrow(1f)
    style.setFlexBasis(0f)
    style.setFlexShrink(1f)

    style.setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
    /**
     * dimen yields whole pixels for the passed context.
     */
    style.setFontSize(context.dimen(jp.ne.alravel.sasanqua.R.dimen.lg_font_size_7))
}
