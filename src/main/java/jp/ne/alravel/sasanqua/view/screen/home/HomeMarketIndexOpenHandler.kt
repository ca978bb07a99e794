/*
 * Asks the UI's presenter to show the detail of the view model captured at construction; the
 * tapped view is ignored.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.view.View
import jp.ne.alravel.sasanqua.view.screen.market.index.MarketIndexInfoViewModel

class HomeMarketIndexOpenHandler(
  private val ui: HomeFragmentUI,
  private val marketIndexVm: MarketIndexInfoViewModel
) : (View) -> Unit {
  override fun invoke(view: View) {
    ui.presenter.showMarketIndexDetail(marketIndexVm)
  }
}
