/*
 * Styles a sort picker label with an 18 dp font size, a 4 dp right margin and primary text color;
 * the font size comes from dp, not a dimension resource.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info

import android.content.Context
import org.jetbrains.anko.dip as dp
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object SortPickerLabelStyleLambda : (StyleBuilder, Context) -> Unit {
	override fun invoke(mergeStyle: StyleBuilder, context: Context) {
		mergeStyle.setFontSize(context.dp(18))
		mergeStyle.setMarginRight(context.dp(4))
		mergeStyle.setColorAttr(R.attr.lg_color_primary_text)
	}
}
