/*
 * Supplies the buy-side confirmation layout, reusing the shared settlement confirmation UI and
 * changing only the footer button's label and style.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.buy

import android.view.ViewManager
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.service.UrlOpener
import jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.SettlementOrderConfirmFragmentUI
import jp.ne.alravel.sasanqua.view.style.ProjectButtonStyle
import simplex.laguna.ui.style.StyleRule

internal class SettlementOrderBuyConfirmFragmentUI(vm: SettlementOrderBuyConfirmViewModel, presenter: SettlementOrderBuyConfirmPresenter, urlOpenable: UrlOpener?) : SettlementOrderConfirmFragmentUI<SettlementOrderBuyConfirmViewModel>(vm, presenter, urlOpenable) {
  override fun ViewManager.layoutFooter(title: String, rule: StyleRule?) {
    // This local shadows the title parameter, so the footer always shows the buy confirm string
    // whatever title the caller passes.
    val title = context.getString(R.string.settlement_order_buy_confirm_button)
    this.layoutFooterView(title, ProjectButtonStyle.primaryStyle)
  }
}
