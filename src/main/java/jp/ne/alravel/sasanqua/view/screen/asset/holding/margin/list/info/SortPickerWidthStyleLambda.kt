/*
 * Fixes a style's width at 148 dp, converted with the touchable view's context, which gives 296 px
 * at density 2; the context argument goes unused.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info

import android.content.Context
import org.jetbrains.anko.dip as dp
import simplex.laguna.ui.style.StyleBuilder
import simplex.laguna.ui.views.MaskedRippleFrameLayout

internal class SortPickerWidthStyleLambda(private val lgTouchableView: MaskedRippleFrameLayout) : (StyleBuilder, Context) -> Unit {
	override fun invoke(mergeStyle: StyleBuilder, context: Context) {
		mergeStyle.setWidth(lgTouchableView.context.dp(148))
	}
}
