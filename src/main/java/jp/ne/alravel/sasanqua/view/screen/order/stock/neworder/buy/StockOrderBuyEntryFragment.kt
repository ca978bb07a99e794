/*
 * Builds the buy side of the stock order entry screen on top of StockOrderEntryFragment by
 * supplying its view model, presenter and UI. The presenter shares modalKeySubject with this
 * fragment, which pushes the order book modal key into it from onCreate. After base setup
 * finishes, initUi asks the presenter to refresh buying power.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.buy

import simplex.laguna.ui.views.updateValue
import android.content.Context
import android.os.Bundle
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.enums.OrderPriceType
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.StockOrderEntryFragment
import org.kodein.di.Kodein
import simplex.laguna.core.rx.createSubject
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.views.select.SingleSelectViewModel

class StockOrderBuyEntryFragment:
    StockOrderEntryFragment<StockOrderBuyEntryViewModel, StockOrderBuyEntryPresenter, StockOrderBuyEntryFragmentUI>() {

    /**
     * Channel from this fragment to the presenter, which receives it at construction; the key only
     * becomes known when onCreate registers the modal action.
     */
    private val modalKeySubject = createSubject<String>()


    override fun initUi() {
        super.initUi()
        presenter.refreshBuyingPower()
    }

    override fun createComponent(kodein: Kodein) = StockOrderBuyEntryFragmentUI(viewModel, presenter, createUrlOpener())

    override fun createPresenter(kodein: Kodein) =
        StockOrderBuyEntryPresenter(requireContext(), viewModel, findRouter()?.bindRouter(this), this, createUrlOpener(), modalKeySubject, kodein)

    override fun createViewModel(kodein: Kodein) = StockOrderBuyEntryViewModel(requireContext(), kodein)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A price picked in the order book modal becomes a limit order price
        modalKeySubject.onNext(registerModalAction("OrderBookFragment:orderBookModalKey") {
            // Any result that is not a BigDecimal, including null, ends the handler and leaves the
            // picker and price type unchanged.
            val price = it as? BigDecimal ?: return@registerModalAction
            viewModel.priceUnitPicker.updateValue(price)
            viewModel.priceTypeSelect.select(OrderPriceType.LIMIT)
        })
    }

    companion object
}
