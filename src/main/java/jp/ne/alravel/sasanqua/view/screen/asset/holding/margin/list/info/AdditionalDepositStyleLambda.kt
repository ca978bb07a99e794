/*
 * Adds to a style being merged a font size from a dimension resource, 32 dp of horizontal padding
 * and 12 dp of vertical padding.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info

import android.content.Context
import org.jetbrains.anko.dimen as dimenRes
import org.jetbrains.anko.dip as dp
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object AdditionalDepositStyleLambda : (StyleBuilder, Context) -> Unit {
	override fun invoke(merged: StyleBuilder, context: Context) {
		merged.setFontSize(context.dimenRes(R.dimen.lg_font_size_7))
		merged.setPaddingHorizontal(context.dp(32))
		merged.setPaddingVertical(context.dp(12))
	}
}
