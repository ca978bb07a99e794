/*
 * Adds fixed dp margins (4 top, 20 left, -4 bottom) to a merged style. It converts them with the
 * label view's context, not the context passed in.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import android.widget.TextView
import org.jetbrains.anko.dip as dpToPx
import simplex.laguna.ui.style.StyleBuilder

class HomeTransitionLabelStyle(
    private val lgLabel: TextView
) : (StyleBuilder, Context) -> Unit {
    override fun invoke(mergeStyle: StyleBuilder, styleContext: Context) {
        lgLabel.context.also { context ->
            mergeStyle.marginTop = context.dpToPx(4)
            mergeStyle.marginLeft = context.dpToPx(20)
            mergeStyle.marginBottom = context.dpToPx(-4)
        }
    }
}
