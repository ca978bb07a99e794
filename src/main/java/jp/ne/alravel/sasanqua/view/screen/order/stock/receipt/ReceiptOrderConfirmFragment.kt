/*
 * Hosts the receipt order confirmation screen by wiring its view model, presenter and UI through
 * the factory methods of the shared stock order fragment. One trade PIN submitter, tied to the
 * view model's order component, is handed to the presenter. After the base setup, initUi reads the
 * router parameter and has the presenter restore the confirm state.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.receipt

import android.os.Build
import android.os.Bundle
import java.io.Serializable
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.components.order.TradePinSubmitter
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderViewParam
import org.kodein.di.Kodein
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class ReceiptOrderConfirmFragment(): StockOrderFragment<ReceiptOrderConfirmViewModel, ReceiptOrderConfirmPresenter, ReceiptOrderConfirmFragmentUI>() {
    /**
     * Lazy, so viewModel.orderComponent is read on first use rather than when the fragment is
     * constructed.
     */
    protected val tradePinInputPresenter: TradePinSubmitter by lazy { TradePinSubmitter(viewModel.orderComponent, kodein) }

    override fun initUi() {
        super.initUi()

        // The typed getSerializable overload exists from API 33, and both branches yield null when
        // the argument is absent or is not a StockOrderViewParam.
        val routerParam = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? StockOrderViewParam
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("lgRouterParam") as? StockOrderViewParam
        }
        // The entry's order reaches the view model in super.initUi, so it is restored here, once.
        presenter.restoreConfirmState()
    }

    override fun createComponent(kodein: Kodein): ReceiptOrderConfirmFragmentUI {
        return ReceiptOrderConfirmFragmentUI(viewModel, presenter, createUrlOpener())
    }

    override fun createPresenter(kodein: Kodein): ReceiptOrderConfirmPresenter {
        // The router argument is null when findRouter finds no router.
        return ReceiptOrderConfirmPresenter(
            viewModel, findRouter()?.bindRouter(this), this, tradePinInputPresenter, createUrlOpener(), kodein
        )
    }

    override fun createViewModel(kodein: Kodein): ReceiptOrderConfirmViewModel {
        return ReceiptOrderConfirmViewModel(requireContext(), kodein)
    }
}
