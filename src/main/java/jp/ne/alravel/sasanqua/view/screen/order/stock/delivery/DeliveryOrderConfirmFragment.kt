/*
 * Runs the delivery order confirm screen. It creates the view model and a TradePinSubmitter built
 * on the view model's order component. It also creates a presenter, which receives that submitter
 * together with the router and URL openers. After the base initUi runs, it asks the presenter to
 * restore the confirm result.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.delivery

import android.os.Build
import android.os.Bundle
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.components.order.TradePinSubmitter
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderFragment
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderViewParam
import org.kodein.di.Kodein
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import java.io.Serializable

class DeliveryOrderConfirmFragment : StockOrderFragment<DeliveryOrderConfirmViewModel, DeliveryOrderConfirmPresenter, DeliveryOrderConfirmFragmentUI>() {
    /**
     * Built lazily on first access, which reads viewModel.orderComponent, so it must not be
     * touched before the view model exists.
     */
    protected val tradePinInputPresenter: TradePinSubmitter by lazy { TradePinSubmitter(viewModel.orderComponent, kodein) }

    override fun initUi() {
        super.initUi()
        // Router parameter is read but not used further
        val param = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? StockOrderViewParam
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("lgRouterParam") as? StockOrderViewParam
        }
        // The entry's order reaches the view model in super.initUi, so it is restored here, once.
        presenter.restoreConfirmResult()
    }

    override fun createComponent(kodein: Kodein): DeliveryOrderConfirmFragmentUI {
        return DeliveryOrderConfirmFragmentUI(viewModel, presenter, createUrlOpener())
    }

    override fun createPresenter(kodein: Kodein): DeliveryOrderConfirmPresenter {
        return DeliveryOrderConfirmPresenter(viewModel, findRouter()?.bindRouter(this), this, tradePinInputPresenter, createUrlOpener(), kodein)
    }

    override fun createViewModel(kodein: Kodein): DeliveryOrderConfirmViewModel {
        return DeliveryOrderConfirmViewModel(requireContext(), kodein)
    }
}
