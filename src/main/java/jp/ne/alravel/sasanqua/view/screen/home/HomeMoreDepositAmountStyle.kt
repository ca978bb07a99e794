/*
 * Fixes a view at 100 by 100 dp, converted with the passed Context; at density 2 that is a 200 px
 * square.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import org.jetbrains.anko.dip as toPx
import simplex.laguna.ui.style.StyleBuilder

object HomeMoreDepositAmountStyle : (StyleBuilder, Context) -> Unit {
  override fun invoke(
    style: StyleBuilder,
    it: Context
  ) = run {
    style.run {
      width = it.toPx(100)
      height = it.toPx(100)
    }
  }
}
