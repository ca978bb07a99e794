/*
 * Style function that fixes the detail area's height at 58 dp.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder
import org.jetbrains.anko.DimensionUtils

internal object LayoutDetailAreaStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(builder: StyleBuilder, context: Context) {
        // Scaled by the context's density, so 58 dp becomes 116 px at density 2.0.
        builder.height(DimensionUtils.dpToPx(context, 58))
    }
}
