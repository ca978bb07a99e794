/*
 * Centers a sort picker's content vertically and attaches a state style list, in which negated
 * state_enabled selects SortPickerDisabledTextStyleLambda and state_enabled selects
 * SortPickerPrimaryTextStyleLambda. As a result the text color follows the enabled flag.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder
import simplex.laguna.ui.style.styleRule

internal object SortPickerStateStyleLambda : (StyleBuilder, Context) -> Unit {
	override fun invoke(mergeStyle: StyleBuilder, context: Context) {
		mergeStyle.setGravity(Gravity.CENTER_VERTICAL)
		mergeStyle.setStateStyleList(simplex.laguna.ui.style.StateStyleList().apply {
			addState(intArrayOf(-android.R.attr.state_enabled),
				styleRule(SortPickerDisabledTextStyleLambda))
			addState(intArrayOf(android.R.attr.state_enabled),
				styleRule(SortPickerPrimaryTextStyleLambda))
		})
	}
}
