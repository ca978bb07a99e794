/*
 * Style function that fixes an element's width at 120 dp.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder
import org.jetbrains.anko.DimensionUtils

internal object CardHeaderLeftStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(builder: StyleBuilder, it: Context) {
        // Converted with the supplied context, so 120 dp becomes 240 px at density 2.0.
        builder.width(DimensionUtils.dpToPx(it, 120))
    }
}
