/*
 * Style function that places content at the start edge, centred vertically, at a fixed 25 dp
 * height.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.card.holding

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder
import org.jetbrains.anko.DimensionUtils

internal object CardHeaderLeftIconStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(builder: StyleBuilder, it: Context) {
        // The two gravity flags are OR-ed together so both apply at once.
        builder.gravity(Gravity.START or Gravity.CENTER_VERTICAL)
        builder.height(DimensionUtils.dpToPx(it, 25))
    }
}
