/*
 * Gives the label a 10 dp top margin, converted to pixels with the label's own context, not the
 * context passed to invoke.
 */
package jp.ne.alravel.sasanqua.view.screen.market.indexdetail

import android.content.Context
import android.widget.TextView
import org.jetbrains.anko.DimensionUtils
import simplex.laguna.ui.style.StyleBuilder

private class LineLabelStyle(
    private val lgLabel: TextView
) : (StyleBuilder, Context) -> Unit {
    override fun invoke(style: StyleBuilder, context: Context) = style.run {
        setMarginTop(DimensionUtils.dpToPx(lgLabel.context, 10))
    }
}
