package jp.ne.alravel.sasanqua.view.screen.order.stock.neworder

import android.os.Bundle
import jp.ne.alravel.sasanqua.view.components.order.TradePinSubmitter
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderFragment

abstract class StockOrderConfirmFragment<VM : StockOrderConfirmViewModel, P : StockOrderConfirmPresenter, C : StockOrderConfirmFragmentUI<VM>> :
  StockOrderFragment<VM, P, C>() {

  protected val tradePinInputPresenter by lazy {
    TradePinSubmitter(viewModel.orderComponent, kodein)
  }

  override fun initUi() {
    super.initUi()
    // Copies the order input, its double-request token and its warning message from the view param
    // into the view model's subjects, once initUi has read the view param.
    presenter.pushOrderConfirmState()
  }
}
