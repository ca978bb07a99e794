/*
 * Applies a fixed class list that differs from the top-row variant only in its first class.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.view.View
import simplex.laguna.ui.style.applyClasses

object HomeMarginProfitPriceRowYStyle : (View) -> Unit {
  override fun invoke(view: View) {
    view.applyClasses("py-xs pr-md items-center")
  }
}
