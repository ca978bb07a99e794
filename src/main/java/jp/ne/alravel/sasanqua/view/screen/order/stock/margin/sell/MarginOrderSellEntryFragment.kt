/*
 * Builds the margin sell entry screen, giving the base entry fragment its sell view model,
 * presenter and UI component.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.margin.sell

import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.screen.order.stock.margin.MarginOrderEntryFragment
import org.kodein.di.Kodein
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class MarginOrderSellEntryFragment: MarginOrderEntryFragment<MarginOrderSellEntryViewModel, MarginOrderSellEntryPresenter, MarginOrderSellEntryFragmentUI>() {

    /**
     * Reads viewModel and presenter, so both must already be created when this runs.
     */
    override fun createComponent(kodein: Kodein): MarginOrderSellEntryFragmentUI {
        return MarginOrderSellEntryFragmentUI(this.viewModel, this.presenter, createUrlOpener(this))
    }

    override fun createPresenter(kodein: Kodein): MarginOrderSellEntryPresenter {
        // The context is null while the fragment is detached. The fragment's modalResultSubject is
        // shared as the order book modal id stream, and a missing router is passed as null.
        return MarginOrderSellEntryPresenter(
            context = context,
            vm = viewModel,
            router = findRouter()?.bindRouter(this),
            apiHandler = this,
            orderBookModalId = modalResultSubject,
            urlOpenable = createUrlOpener(this),
            kodein = kodein
        )
    }

    override fun createViewModel(kodein: Kodein): MarginOrderSellEntryViewModel {
        return MarginOrderSellEntryViewModel(requireContext(), kodein)
    }
}
