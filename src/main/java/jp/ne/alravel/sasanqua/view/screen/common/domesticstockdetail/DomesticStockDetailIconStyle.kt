/*
 * Styles the icon text with a 32 dp font size and a state list. The list applies the disabled
 * style when the enabled state is absent and the enabled style when it is present.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail

import android.content.Context
import android.widget.TextView
import org.jetbrains.anko.dip as dpToPx
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.StyleBuilder
import simplex.laguna.ui.style.styleRule

internal class DomesticStockDetailIconStyle(
    private val lgIcon: TextView,
) : (StyleBuilder, Context) -> Unit {
    override fun invoke(builder: StyleBuilder, context: Context) {
        builder.setFontSize(context.dpToPx(32))
        val stateStyleList = StateStyleList()
        // The minus sign on state_enabled means the state must be absent, following the Android
        // state-set convention.
        stateStyleList.addState(
            intArrayOf(-android.R.attr.state_enabled),
            styleRule(DomesticStockDetailIconButtonDisabledStyle),
        )
        stateStyleList.addState(
            intArrayOf(android.R.attr.state_enabled),
            styleRule(DomesticStockDetailIconButtonEnabledStyle),
        )
        builder.setStateStyleList(stateStyleList)
        // Makes the icon copy its parent's drawable state, so the state list follows the enclosing
        // button, not the text view itself.
        lgIcon.isDuplicateParentStateEnabled = true
    }
}
