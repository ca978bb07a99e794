/*
 * Style for the sort picker label: it centers the text vertically and switches its color between
 * disabled and primary, depending on whether the view is enabled.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.list.info

import android.content.Context
import android.view.Gravity

import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.StyleBuilder
import simplex.laguna.ui.style.styleRuleOf

object SortPickerLabelStyle : (StyleBuilder, Context) -> Unit {
    override fun invoke(mergeStyle: StyleBuilder, context: Context) {
        mergeStyle.setGravity(Gravity.CENTER_VERTICAL)
        mergeStyle.setStateStyleList(StateStyleList().apply {
            // The negated attribute matches the not-enabled state, so the two entries cover
            // complementary states.
            addState(
                intArrayOf(-android.R.attr.state_enabled),
                styleRuleOf(DisabledTextColorStyle)
            )
            addState(
                intArrayOf(android.R.attr.state_enabled),
                styleRuleOf(PrimaryTextColorStyle)
            )
        })
    }
}
