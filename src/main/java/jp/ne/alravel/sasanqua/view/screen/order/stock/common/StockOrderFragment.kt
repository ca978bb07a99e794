/*
 * Base fragment for stock order screens. It builds a child Kodein container that extends the
 * nearest one and exposes the view model's QuickDetailChannelViewModel as a singleton. When the UI
 * is set up, it reads the router parameter from the arguments, stores it on the view model and
 * pushes each value that is present into the matching subject. Presenters then see the initial
 * stock, price, position and regulations.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.common

import android.os.Build
import java.io.Serializable
import jp.ne.alravel.sasanqua.view.components.quickstream.QuickDetailChannelViewModel
import jp.ne.alravel.sasanqua.view.mixin.registerDialogAction
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderFragment
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderFragmentUI
import jp.ne.alravel.sasanqua.view.screen.order.common.BaseOrderPresenter
import org.kodein.di.Kodein
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.singleton
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.common.BackPressHandler

@Suppress("OVERRIDE_DEPRECATION")
abstract class StockOrderFragment<
  VM: StockOrderViewModel,
  P: BaseOrderPresenter,
  C: BaseOrderFragmentUI<VM>
>: BaseOrderFragment<VM, P, C>(),
  BackPressHandler
{
  /* #region Kodein settings */

  private val originalKodein: Kodein by closestKodein()
  
  // The container is built on first access, so viewModel.viewModel is read only then, and that one
  // instance is reused for every later lookup.
  override val kodein =
    Kodein.lazy {
      extend(originalKodein)
      
      bind<QuickDetailChannelViewModel>() with singleton { viewModel.viewModel }
    }

  /* #endregion */

  
  override fun initUi() {
    // パラメーターの取得
    val param =
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        // Both branches cast with as?, so a missing bundle, a missing key or a value of another
        // type gives null and the setup block below is skipped.
        arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? StockOrderViewParam
      else
        @Suppress("DEPRECATION")
        arguments?.getSerializable("lgRouterParam") as? StockOrderViewParam
    
    // パラメーターの設定
    param?.also { p ->
      viewModel.viewParam = p
      // Only non-null fields are pushed, so any missing field leaves its subject at its initial
      // empty value. Regulations go to a list subject and are passed directly with onNext.
      p.tradeStock?.let { onNextOptional(viewModel.tradeStockSubject, it) }
      p.stockPrice?.let { onNextOptional(viewModel.priceSubject, it) }
      p.stockPosition?.let { onNextOptional(viewModel.stockPositionSubject, it) }
      p.tradingRegulations?.let { viewModel.tradingRegulations.onNext(it) }
      
      val labelText = registerDialogAction("inputValidationDialogId") {}
      label = labelText
    }
  }
}
