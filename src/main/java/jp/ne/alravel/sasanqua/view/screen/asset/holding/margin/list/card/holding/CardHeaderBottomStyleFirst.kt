/*
 * Style function that gives an element a fixed height of 20 dp.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder
import org.jetbrains.anko.DimensionUtils

internal object CardHeaderBottomStyleFirst : (StyleBuilder, Context) -> Unit {
    override fun invoke(builder: StyleBuilder, it: Context) {
        // The dp value is turned into pixels for the given context, so at a density of 2.0 this
        // passes 40.
        builder.height(DimensionUtils.dpToPx(it, 20))
    }
}
