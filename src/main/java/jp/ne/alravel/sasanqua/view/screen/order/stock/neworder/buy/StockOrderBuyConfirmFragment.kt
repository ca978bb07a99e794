/*
 * Buy-side stock order confirmation screen that builds its view model, UI component and presenter
 * from the Kodein container, then seeds the NISA power from the router argument when the UI is
 * initialised. The presenter is given the view model, a router bound to this fragment (null when
 * none is found), the fragment itself, the inherited PIN input presenter and a URL opener.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.buy

import android.os.Build
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderViewParam
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.StockOrderConfirmFragment
import org.kodein.di.Kodein
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import java.io.Serializable

/**
 * 株式新規注文(買い)確認画面Fragment
 */
class StockOrderBuyConfirmFragment : StockOrderConfirmFragment<StockOrderBuyConfirmViewModel, StockOrderBuyConfirmPresenter, StockOrderBuyConfirmFragmentUI>() {

  override fun initUi() {
    super.initUi()
    // API 33 and above use the typed getSerializable overload; older releases fall back to the
    // deprecated untyped one, and in both cases a missing or differently typed argument becomes
    // null through the safe cast.
    val initParams = if (Build.VERSION.SDK_INT >= 33) {
      arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? StockOrderViewParam
    } else {
      @Suppress("DEPRECATION")
      arguments?.getSerializable("lgRouterParam") as? StockOrderViewParam
    }
    // With no parameter, the NISA subject is left untouched rather than given an empty value.
    if (initParams != null) {
      viewModel.nisaPowerSubject.onNextOptional(initParams.nisaPower)
    }
  }

  override fun createViewModel(kodein: Kodein): StockOrderBuyConfirmViewModel {
    return StockOrderBuyConfirmViewModel(requireContext(), kodein)
  }

  override fun createComponent(kodein: Kodein): StockOrderBuyConfirmFragmentUI {
    return StockOrderBuyConfirmFragmentUI(viewModel, presenter)
  }

  override fun createPresenter(kodein: Kodein): StockOrderBuyConfirmPresenter {
    return StockOrderBuyConfirmPresenter(
      viewModel,
      findRouter()?.bindRouter(this),
      this,
      tradePinInputPresenter,
      createUrlOpener(),
      kodein
    )
  }

}
