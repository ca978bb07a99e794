/*
 * Style function that fixes the height of the header's left value at 20 dp.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder
import org.jetbrains.anko.DimensionUtils

internal object CardHeaderLeftValueStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(builder: StyleBuilder, it: Context) {
        // At a density of 1.5 this height works out to 30 px.
        builder.height(DimensionUtils.dpToPx(it, 20))
    }
}
