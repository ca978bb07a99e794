/*
 * Style function that adds a 1 dp gap on an element's left side.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder
import org.jetbrains.anko.DimensionUtils

internal object CardHeaderRightMarginStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(builder: StyleBuilder, it: Context) {
        // Because it is scaled by density, this margin is 3 px at density 3.0.
        builder.marginLeft(DimensionUtils.dpToPx(it, 1))
    }
}
