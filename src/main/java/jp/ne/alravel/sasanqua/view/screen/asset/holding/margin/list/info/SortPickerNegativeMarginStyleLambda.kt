/*
 * Pulls content outward with −6 dp top and bottom margins; dip keeps the sign, so −6 dp becomes
 * −18 px at density 3.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info

import android.content.Context
import org.jetbrains.anko.dip as dp
import kc.LgView
import simplex.laguna.ui.style.StyleBuilder

internal class SortPickerNegativeMarginStyleLambda(private val lgView: LgView) : (StyleBuilder, Context) -> Unit {
	override fun invoke(mergeStyle: StyleBuilder, context: Context) {
		mergeStyle.setMarginVertical(lgView.context.dp(-6))
	}
}
