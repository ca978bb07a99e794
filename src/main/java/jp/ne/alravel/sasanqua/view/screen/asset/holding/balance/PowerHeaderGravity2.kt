/*
 * Applies the same end and vertical-centre gravity as PowerHeaderGravity, and ignores the Context
 * argument.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

internal object PowerHeaderGravity2 : Function2<StyleBuilder, Context, Unit> by
{ it, _ ->
    it.setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
}
