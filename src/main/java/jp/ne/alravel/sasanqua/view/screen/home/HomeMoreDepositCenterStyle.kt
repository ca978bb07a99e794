/*
 * Centers content both horizontally and vertically through gravity; the Context argument is not
 * used.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.StyleBuilder

object HomeMoreDepositCenterStyle : (StyleBuilder, Context) -> Unit {
  override fun invoke(
    style: StyleBuilder,
    it: Context
  ) = run {
    style.run {
      gravity = Gravity.CENTER
    }
  }
}
