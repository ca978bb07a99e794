/*
 * Styles a section header element with the primary text color and a 2dp right margin.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.content.Context

import org.jetbrains.anko.dip

import simplex.laguna.ui.style.StyleBuilder

internal object SectionHeaderMergeStyle: (StyleBuilder, Context) -> Unit by { style, context ->
    style.setColorAttr(jp.ne.alravel.sasanqua.R.attr.lg_color_primary_text)
    style.setMarginRight(context.dip(2))
}
