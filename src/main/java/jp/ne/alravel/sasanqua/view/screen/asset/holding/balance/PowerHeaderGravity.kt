/*
 * A style function that sets end-aligned, vertically centred gravity and leaves the Context
 * argument unused.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

internal object PowerHeaderGravity : Function2<StyleBuilder, Context, Unit> by
{ it, _ ->
    it.setGravity(Gravity.END or Gravity.CENTER_VERTICAL)
}
