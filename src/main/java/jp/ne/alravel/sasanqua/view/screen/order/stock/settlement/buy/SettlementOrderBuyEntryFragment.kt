/*
 * Builds the buy-side settlement entry screen with factory overrides for its view model, presenter
 * and UI. It also copies the isNavigate flag from the router parameter into the view model. The UI
 * later reads that flag to choose the toolbar's navigation icon.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.buy

import android.os.Build
import android.os.Bundle
import java.io.Serializable
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderViewParam
import jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.SettlementOrderEntryFragment
import org.kodein.di.Kodein
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

internal class SettlementOrderBuyEntryFragment : SettlementOrderEntryFragment<SettlementOrderBuyEntryViewModel, SettlementOrderBuyEntryPresenter, SettlementOrderBuyEntryFragmentUI>() {
  override fun createComponent(kodein: Kodein): SettlementOrderBuyEntryFragmentUI {
    return SettlementOrderBuyEntryFragmentUI(this.viewModel, this.presenter, this.createUrlOpener())
  }

  override fun createPresenter(kodein: Kodein): SettlementOrderBuyEntryPresenter {
    val router = this.findRouter()
    // The fragment's context may be null here. modalResultKeySubject is passed on as the
    // presenter's orderBookModalId.
    return SettlementOrderBuyEntryPresenter(this.context, this.viewModel, router?.bindRouter(this),  this,  this.modalResultKeySubject, createUrlOpener(), kodein)
  }

  override fun createViewModel(kodein: Kodein): SettlementOrderBuyEntryViewModel {
    return SettlementOrderBuyEntryViewModel(this.requireContext(), kodein)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    // The argument is read after super.onActivityCreated, so the view model created by the base
    // class already exists.
    super.onActivityCreated(savedInstanceState)
    // The router hands the screen parameter over in the fragment arguments.
    val param =
      (if (Build.VERSION.SDK_INT >= 33) arguments?.getSerializable("lgRouterParam", Serializable::class.java) else arguments?.getSerializable("lgRouterParam")) as? StockOrderViewParam
    // With no parameter, navigate keeps its default of false, so the toolbar shows the close icon.
    if (param != null) {
      this.viewModel.navigate = param.isNavigate
    }
  }
}
