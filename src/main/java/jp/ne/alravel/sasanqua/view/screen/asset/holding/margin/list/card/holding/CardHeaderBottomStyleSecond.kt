/*
 * Style function that gives an element a fixed 20 dp height, the same value the first bottom style
 * uses.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder
import org.jetbrains.anko.DimensionUtils

internal object CardHeaderBottomStyleSecond : (StyleBuilder, Context) -> Unit {
    override fun invoke(builder: StyleBuilder, it: Context) {
        // Converted on every call, so each context's own density decides the pixel count.
        builder.height(DimensionUtils.dpToPx(it, 20))
    }
}
