/*
 * Style lambda that sets a top margin of 20; its Context argument goes unused.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info

import android.content.Context
import simplex.laguna.ui.style.StyleBuilder

internal val AdditionalInfoMarginStyle: (StyleBuilder, Context) -> Unit = { builder, _ ->
    builder.setMarginTop(20)
}
