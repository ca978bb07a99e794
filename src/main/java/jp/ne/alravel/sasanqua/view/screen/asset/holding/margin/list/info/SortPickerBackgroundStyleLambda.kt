/*
 * Gives a style its background color as a theme attribute reference rather than a fixed color
 * value; the context argument is not read.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info

import android.content.Context
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.StyleBuilder

internal object SortPickerBackgroundStyleLambda : (StyleBuilder, Context) -> Unit {
	override fun invoke(mergeStyle: StyleBuilder, context: Context) {
		mergeStyle.setBackgroundColorAttr(R.attr.lg_color_filter_background)
	}
}
