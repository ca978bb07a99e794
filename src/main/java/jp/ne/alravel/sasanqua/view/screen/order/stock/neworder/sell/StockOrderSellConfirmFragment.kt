/*
 * Supplies the sell-side confirmation screen's parts to the shared confirm fragment. The view
 * model is built from the context and Kodein. The presenter gets that view model, an optional
 * router bound to this fragment, the trade-PIN input presenter and a URL opener. The UI is built
 * from the view model and presenter.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.sell

import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.StockOrderConfirmFragment
import org.kodein.di.Kodein
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class StockOrderSellConfirmFragment:
    StockOrderConfirmFragment<StockOrderSellConfirmViewModel, StockOrderSellConfirmPresenter, StockOrderSellConfirmUI>() {
    override fun createViewModel(kodein: Kodein): StockOrderSellConfirmViewModel {
        return StockOrderSellConfirmViewModel(requireContext(), kodein)
    }

    override fun createPresenter(kodein: Kodein): StockOrderSellConfirmPresenter {
        return StockOrderSellConfirmPresenter(
            viewModel,
            findRouter(this)?.bindRouter(this),
            this,
            tradePinInputPresenter,
            createUrlOpener(this),
            kodein
        )
    }

    /**
     * Reads the viewModel and presenter properties, so both must already exist when this runs.
     */
    override fun createComponent(kodein: Kodein): StockOrderSellConfirmUI {
        return StockOrderSellConfirmUI(viewModel, presenter)
    }
}
