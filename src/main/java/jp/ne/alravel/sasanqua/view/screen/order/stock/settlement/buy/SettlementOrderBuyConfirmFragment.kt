/*
 * Builds the buy-side settlement confirmation screen by overriding three factories that create its
 * view model, presenter and UI. createComponent reads this.viewModel and this.presenter, so both
 * must already exist when it runs. The presenter gets a navigator bound to this fragment, or null
 * when findRouter finds no router, and this fragment as its API loading support.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.buy

import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.SettlementOrderConfirmFragment
import org.kodein.di.Kodein
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

internal class SettlementOrderBuyConfirmFragment : SettlementOrderConfirmFragment<SettlementOrderBuyConfirmViewModel, SettlementOrderBuyConfirmPresenter, SettlementOrderBuyConfirmFragmentUI>() {
  override fun createComponent(kodein: Kodein): SettlementOrderBuyConfirmFragmentUI {
    return SettlementOrderBuyConfirmFragmentUI(this.viewModel, this.presenter, this.createUrlOpener())
  }

  override fun createPresenter(kodein: Kodein): SettlementOrderBuyConfirmPresenter {
    val router = this.findRouter()
    // With no router the presenter receives a null navigator, and its router?.showModal call then
    // shows nothing.
    return SettlementOrderBuyConfirmPresenter(this.viewModel, router?.bindRouter(this), this, this.tradePinInputPresenter, this.createUrlOpener(), kodein)
  }

  override fun createViewModel(kodein: Kodein): SettlementOrderBuyConfirmViewModel {
    return SettlementOrderBuyConfirmViewModel(this.requireContext(), kodein)
  }
}
