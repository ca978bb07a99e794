/*
 * Centers content both horizontally and vertically by adding Gravity.CENTER to a style being
 * merged; the context argument goes unused.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

internal object OpenDetailStyleLambda : (StyleBuilder, Context) -> Unit {
	override fun invoke(mergeStyle: StyleBuilder, context: Context) {
		mergeStyle.setGravity(Gravity.CENTER)
	}
}
