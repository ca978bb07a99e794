/*
 * Style function that fixes an element's height at 25 dp.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder
import org.jetbrains.anko.DimensionUtils

internal object CardHeaderRightStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(builder: StyleBuilder, it: Context) {
        // Matches the 25 dp used by the left icon style, so both header sides share a height.
        builder.height(DimensionUtils.dpToPx(it, 25))
    }
}
