/*
 * Gives a row a negative right margin of 16 dp, converted with the row's own context rather than
 * the passed one.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import org.jetbrains.anko.dip as toPx
import kc.LgView
import simplex.laguna.ui.style.StyleBuilder

class HomeMarginProfitLgRowStyle(
  private val row: LgView
) : (StyleBuilder, Context) -> Unit {
  override fun invoke(style: StyleBuilder, it: Context) = run {
    // At density 2 this becomes -32 px.
    style.marginRight = -row.context.toPx(16)
  }
}
