/*
 * Hosts the stock sell entry screen and creates its view model, presenter and UI component. In
 * onCreate it registers a modal action for the order book's result and sends the returned key to
 * the presenter through a subject. A BigDecimal result becomes the unit price and enables the
 * limit price type.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.sell

import simplex.laguna.ui.views.updateValue
import android.os.Bundle
import jp.ne.alravel.sasanqua.enums.OrderPriceType
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.StockOrderEntryFragment
import org.kodein.di.Kodein
import simplex.laguna.core.rx.createSubject
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import java.math.BigDecimal

class StockOrderSellEntryFragment : StockOrderEntryFragment<StockOrderSellEntryViewModel, StockOrderSellEntryPresenter, StockOrderSellEntryFragmentUI>() {

    companion object {}

    /**
     * Handed to the presenter when it is created, but it only receives the key once onCreate emits
     * it.
     */
    private val modalKeySubject = createSubject<String>()

    override fun createComponent(kodein: Kodein): StockOrderSellEntryFragmentUI {
        return StockOrderSellEntryFragmentUI(viewModel, presenter)
    }

    override fun createPresenter(kodein: Kodein): StockOrderSellEntryPresenter {
        // The router binding is null when no router is found.
        return StockOrderSellEntryPresenter(context, viewModel, findRouter()?.bindRouter(this), this, modalKeySubject, createUrlOpener(),kodein)
    }

    override fun createViewModel(kodein: Kodein): StockOrderSellEntryViewModel {
        return StockOrderSellEntryViewModel(requireContext(), kodein)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //assign the modal action key to presenter
        val key = registerModalAction("OrderBookFragment:orderBookModalKey") {
            //on get modal result
            val value = it as? BigDecimal ?: return@registerModalAction
            viewModel.priceUnitPicker.updateValue(value)
            // Re-enables the LIMIT option so that the picked price can be used as a limit price.
            viewModel.priceTypeSelect.setItemEnabled(true, OrderPriceType.LIMIT)
        }

        // Emitted after registration, so the presenter receives a key that is already registered.
        modalKeySubject.onNext(key)
    }
}
