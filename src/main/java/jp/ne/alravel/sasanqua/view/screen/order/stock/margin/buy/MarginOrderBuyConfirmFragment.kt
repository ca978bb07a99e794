/*
 * Wires up the margin buy confirmation screen. The fragment builds its view model, presenter and
 * UI through the base class's factory hooks. It passes itself as the API handler, and the
 * presenter and UI share the same view model.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.margin.buy

import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.screen.order.stock.margin.MarginOrderConfirmFragment
import org.kodein.di.Kodein
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class MarginOrderBuyConfirmFragment : MarginOrderConfirmFragment<MarginOrderBuyConfirmViewModel, MarginOrderBuyConfirmPresenter, MarginOrderBuyConfirmFragmentUI>() {
    override fun createViewModel(kodein: Kodein): MarginOrderBuyConfirmViewModel {
        return MarginOrderBuyConfirmViewModel(requireContext(), kodein)
    }

    override fun createComponent(kodein: Kodein): MarginOrderBuyConfirmFragmentUI {
        return MarginOrderBuyConfirmFragmentUI(viewModel, presenter, createUrlOpener(this))
    }

    override fun createPresenter(kodein: Kodein): MarginOrderBuyConfirmPresenter {
        return MarginOrderBuyConfirmPresenter(
            vm = viewModel,
            router = findRouter()?.bindRouter(this),
            kodein = kodein,
            apiHandler = this,
            tradePinInputPresenter = tradePinInputPresenter,
            urlOpenable = createUrlOpener(fragment = this)
        )
    }
}
