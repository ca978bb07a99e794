/*
 * Sets a label's font size from the dimension resource passed in, read through that label's own
 * context.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.content.Context
import android.widget.TextView

import org.jetbrains.anko.dimen

import simplex.laguna.ui.style.StyleBuilder

private class LgNumberUnitStyle(
    private val lgLabel: TextView,
    private val contentSizeRes: Int
) : (StyleBuilder, Context) -> Unit by { style, _ ->
    style.setFontSize(lgLabel.context.dimen(contentSizeRes))
}
