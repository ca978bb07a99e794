package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.content.Context

import dimension.dimen

import layout.LgView

import simplex.laguna.ui.style.StyleBuilder

/**
 * Buy color; font size is read through lgView's context, and the passed Context is ignored.
 */
private class OperationalStatusBuyStyle(
    private val lgView: LgView
) : (StyleBuilder, Context) -> Unit by { style, _ ->
    style.setColorAttr(jp.co.nomura.nomuraapp.R.attr.lg_color_buy)
    style.setFontSize(lgView.context.dimen(jp.co.nomura.nomuraapp.R.dimen.lg_font_size_8))
}
