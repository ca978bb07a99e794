/*
 * Builds the sort picker label style: vertically centred text whose colour switches between the
 * disabled and primary text styles by enabled state.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.StyleBuilder
import simplex.laguna.ui.style.styleOf

// Text colour follows the enabled state of the sort picker label
internal val SortPickerStateStyle: (StyleBuilder, Context) -> Unit = { styleBuilder, _ ->
    with(styleBuilder) {
        setGravity(Gravity.CENTER_VERTICAL)

        setStateStyleList(
            StateStyleList().apply {
                // The minus sign on state_enabled matches a view that is not enabled.
                addState(
                    intArrayOf(-android.R.attr.state_enabled),
                    styleOf(DisabledTextColorStyle)
                )

                // Enabled views take the primary text colour.
                addState(
                    intArrayOf(android.R.attr.state_enabled),
                    styleOf(PrimaryTextColorStyle)
                )
            }
        )
    }
}
