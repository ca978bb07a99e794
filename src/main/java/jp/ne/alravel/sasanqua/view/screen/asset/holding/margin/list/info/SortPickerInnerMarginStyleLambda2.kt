/*
 * Matches SortPickerInnerMarginStyleLambda: a 6 dp right margin converted through the held view's
 * context, while the context argument is ignored.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info

import android.content.Context
import org.jetbrains.anko.dip as dp
import kc.LgView
import simplex.laguna.ui.style.StyleBuilder

internal class SortPickerInnerMarginStyleLambda2(private val lgView: LgView) : (StyleBuilder, Context) -> Unit {
	override fun invoke(mergeStyle: StyleBuilder, context: Context) {
		mergeStyle.setMarginRight(lgView.context.dp(6))
	}
}
