/*
 * Merges the horizontal-padding scroll style into a view, then assigns the view the market index
 * container resource id.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.view.View
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.style.mergeStyle

object HomeMarketInfoCardScrollBinder : (View) -> Unit {
  override fun invoke(view: View) = view.run {
    // Here the receiver is the StyleBuilder and `it` is the Context, matching the two parameters
    // the style's invoke expects.
    mergeStyle { HomeMarketInfoCardScrollStyle(view)(this, it) }
    id = R.id.home_screen_market_index_container
  }
}
