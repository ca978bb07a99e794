/*
 * Sizes a row cell evenly and end-aligns its content.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.content.Context
import android.view.Gravity

import simplex.laguna.ui.style.StyleBuilder

internal object RowContentStyle: (StyleBuilder, Context) -> Unit by { style, _ ->
    style.setFlexGrow(1f)
    /**
     * Basis 0 ignores content: two cells in 300px get 150px each.
     */
    style.setFlexBasis(0f)
    style.setFlexShrink(1f)

    style.setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
}
