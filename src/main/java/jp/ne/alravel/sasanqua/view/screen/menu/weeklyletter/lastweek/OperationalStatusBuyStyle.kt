/*
 * Colors status text with the buy attribute and applies a fixed font size.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.content.Context

import org.jetbrains.anko.dimen

import kc.LgView

import simplex.laguna.ui.style.StyleBuilder

private class OperationalStatusBuyStyle(
    private val lgView: LgView
) : (StyleBuilder, Context) -> Unit by { style, _ ->
    style.setColorAttr(jp.ne.alravel.sasanqua.R.attr.lg_color_buy)
    /**
     * Size comes from the view's context; the passed Context is ignored.
     */
    style.setFontSize(lgView.context.dimen(jp.ne.alravel.sasanqua.R.dimen.lg_font_size_8))
}
