/*
 * Colors section header text from the lg_color_text attribute and sets nothing else.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.content.Context

import simplex.laguna.ui.style.StyleBuilder

internal object SectionHeaderTextStyle: (StyleBuilder, Context) -> Unit by { style, _ ->
    style.setColorAttr(jp.ne.alravel.sasanqua.R.attr.lg_color_text)
}
