/*
 * Puts an 18dp margin on every side, converted with the label's context rather than the one passed
 * in.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.content.Context
import android.widget.TextView

import org.jetbrains.anko.dip

import simplex.laguna.ui.style.StyleBuilder

private class UnauthorizedViewStyle(
    private val lgLabelXXS: TextView
) : (StyleBuilder, Context) -> Unit by { style, _ ->
    style.setMarginAll(lgLabelXXS.context.dip(18))
}
