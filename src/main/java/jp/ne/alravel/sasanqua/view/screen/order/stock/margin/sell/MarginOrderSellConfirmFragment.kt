/*
 * Builds the margin sell confirmation screen by giving the base confirm fragment its sell-specific
 * view model, presenter and UI component.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.margin.sell

import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.screen.order.stock.margin.MarginOrderConfirmFragment
import org.kodein.di.Kodein
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class MarginOrderSellConfirmFragment: MarginOrderConfirmFragment<MarginOrderSellConfirmViewModel, MarginOrderSellConfirmPresenter, MarginOrderSellConfirmFragmentUI>() {
    /**
     * Reads viewModel and presenter, so both must exist before this runs; the URL opener comes
     * from its own createUrlOpener call, separate from the presenter's.
     */
    override fun createComponent(kodein: Kodein): MarginOrderSellConfirmFragmentUI {
        return MarginOrderSellConfirmFragmentUI(this.viewModel, this.presenter, createUrlOpener(this))
    }

    override fun createPresenter(kodein: Kodein): MarginOrderSellConfirmPresenter {
        // The router is null when findRouter() finds none, and the fragment itself acts as the API
        // loading handler.
        return MarginOrderSellConfirmPresenter(
            vm = viewModel,
            router = findRouter()?.bindRouter(this),
            apiHandler = this,
            tradePinInputPresenter = tradePinInputPresenter,
            urlOpenable = createUrlOpener(this),
            kodein = kodein
        )
    }

    override fun createViewModel(kodein: Kodein): MarginOrderSellConfirmViewModel {
        return MarginOrderSellConfirmViewModel(requireContext(), kodein)
    }
}
