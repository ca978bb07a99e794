/*
 * Applies a fixed, space-separated list of style classes to any view it is invoked on.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.view.View
import simplex.laguna.ui.style.applyClasses

object HomeMarginProfitPriceRowTopStyle : (View) -> Unit {
  override fun invoke(view: View) {
    view.applyClasses("pt-xs pr-md items-center")
  }
}
