/*
 * Style function that fixes an element's height at 20 dp.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder
import org.jetbrains.anko.DimensionUtils

internal object CardHeaderRightTopStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(builder: StyleBuilder, it: Context) {
        // The pixel value depends on the context passed in, for example 40 px at density 2.0.
        builder.height(DimensionUtils.dpToPx(it, 20))
    }
}
