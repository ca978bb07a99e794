/*
 * Wires up the margin buy entry screen through the base fragment's factory hooks. The presenter
 * gets this fragment as its API handler and the fragment's modal result subject as the order book
 * modal id stream.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.margin.buy

import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.screen.order.stock.margin.MarginOrderEntryFragment
import org.kodein.di.Kodein
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class MarginOrderBuyEntryFragment : MarginOrderEntryFragment<MarginOrderBuyEntryViewModel, MarginOrderBuyEntryPresenter, MarginOrderBuyEntryFragmentUI>() {
    override fun createViewModel(kodein: Kodein): MarginOrderBuyEntryViewModel {
        return MarginOrderBuyEntryViewModel(requireContext(), kodein)
    }

    override fun createComponent(kodein: Kodein): MarginOrderBuyEntryFragmentUI {
        return MarginOrderBuyEntryFragmentUI(viewModel, presenter)
    }

    override fun createPresenter(kodein: Kodein): MarginOrderBuyEntryPresenter {
        return MarginOrderBuyEntryPresenter(
            context = context,
            vm = viewModel,
            router = findRouter()?.bindRouter(this),
            kodein = kodein,
            apiHandler = this,
            orderBookModalId = modalResultSubject,
            urlOpenable = createUrlOpener(fragment = this)
        )
    }
}
