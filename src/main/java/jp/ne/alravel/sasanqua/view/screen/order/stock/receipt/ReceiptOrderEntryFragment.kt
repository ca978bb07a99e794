/*
 * Fragment for the receipt-order entry screen. It builds its view model, presenter and UI
 * component through the overridden factory methods of StockOrderEntryFragment. In onCreate it
 * registers the order-book modal action and pushes the returned key into orderBookKeySubject,
 * which the presenter holds. It also reads the router argument to set the view model's
 * amountValidated flag.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.receipt

import simplex.laguna.ui.views.setValue
import android.os.Build
import android.os.Bundle
import java.io.Serializable
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.enums.OrderPriceType
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderViewParam
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.StockOrderEntryFragment
import org.kodein.di.Kodein
import simplex.laguna.core.rx.createStringSubject
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class ReceiptOrderEntryFragment :
    StockOrderEntryFragment<ReceiptOrderEntryViewModel, ReceiptOrderEntryPresenter, ReceiptOrderEntryFragmentUI>() {

    companion object {}

    /**
     * Handed to the presenter as orderBookModalId, so the presenter sees the key once onCreate
     * emits it.
     */
    private val orderBookKeySubject = createStringSubject()

    override fun initUi() {
        super.initUi()
        // Runs after the base UI setup, so the restored buying power is not overwritten by it.
        presenter.restoreBuyingPower()
    }

    override fun createPresenter(kodein: Kodein): ReceiptOrderEntryPresenter {
        // The router is nullable here: with no router found, the presenter gets null.
        return ReceiptOrderEntryPresenter(
            context = context,
            receiptViewModel = viewModel,
            router = findRouter?.bindRouter(this),
            apiHandler = this,
            orderBookModalId = orderBookKeySubject,
            urlOpenable = createUrlOpener(this),
            kodein = kodein
        )
    }

    /**
     * Gets its own URL opener instance, separate from the presenter's.
     */
    override fun createComponent(kodein: Kodein): ReceiptOrderEntryFragmentUI =
        ReceiptOrderEntryFragmentUI(
            vm = viewModel,
            presenter = presenter,
            urlOpenable = createUrlOpener(this)
        )

    override fun createViewModel(kodein: Kodein): ReceiptOrderEntryViewModel =
        ReceiptOrderEntryViewModel(requireContext(), kodein)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A price picked in the order book becomes a limit price
        registerModalAction(key = "OrderBookFragment:orderBookModalKey") { result ->
            when (result) {
                is BigDecimal -> {
                    // The price is set first and then the price type is switched to LIMIT. Any
                    // result that is not a BigDecimal is ignored.
                    viewModel.priceUnitPicker.setValue(result)
                    viewModel.priceTypeSelect.selectItem(OrderPriceType.LIMIT)
                }
                else -> { /* do nothing */
                }
            }
        }.let { orderBookKeySubject.onNext(it) }
        // From API 33 (TIRAMISU) the typed getSerializable overload is used. Older versions use
        // the untyped call, deprecated since then.
        val value = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable(
                "lgRouterParam",
                Serializable::class.java
            )
        } else {
            arguments?.getSerializable("lgRouterParam")
        }
        // Only a StockOrderViewParam changes amountValidated. A missing argument or any other type
        // leaves it as it was.
        if (value is StockOrderViewParam) {
            viewModel.amountValidated = value.isNavigate
        }

    }

}
