/*
 * Has the same settings as SortPickerLabelStyleLambda (18 dp font, 4 dp right margin, primary text
 * color), and changing one of them leaves the other unchanged.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info

import android.content.Context
import org.jetbrains.anko.dip as dp
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object SortPickerSelectedLabelStyleLambda : (StyleBuilder, Context) -> Unit {
	override fun invoke(mergeStyle: StyleBuilder, context: Context) {
		mergeStyle.setFontSize(context.dp(18))
		mergeStyle.setMarginRight(context.dp(4))
		mergeStyle.setColorAttr(R.attr.lg_color_primary_text)
	}
}
