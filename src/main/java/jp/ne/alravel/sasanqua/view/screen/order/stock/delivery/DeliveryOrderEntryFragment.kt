/*
 * Entry screen for a delivery stock order. The base fragment's factory hooks build the view model,
 * the presenter and the UI, and onCreate wires up order-book price picks and the router parameter.
 * The presenter receives modalKeySubject itself, and onCreate later emits the key of the
 * registered modal action into it. A BigDecimal returned from that modal becomes a limit price,
 * and the router parameter's isNavigate flag sets the view model's locked state.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.delivery

import simplex.laguna.ui.views.updateValue
import android.os.Build
import android.os.Bundle
import jp.ne.alravel.sasanqua.enums.OrderPriceType
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderViewParam
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.StockOrderEntryFragment
import org.kodein.di.Kodein
import simplex.laguna.core.rx.valueSubject
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import java.io.Serializable
import java.math.BigDecimal

class DeliveryOrderEntryFragment :
    StockOrderEntryFragment<DeliveryOrderEntryViewModel, DeliveryOrderEntryPresenter, DeliveryOrderEntryFragmentUI>() {

    companion object {
    }

    override fun createComponent(kodein: Kodein): DeliveryOrderEntryFragmentUI {
        return DeliveryOrderEntryFragmentUI(viewModel, presenter, createUrlOpener())
    }

    override fun createPresenter(kodein: Kodein): DeliveryOrderEntryPresenter {
        return DeliveryOrderEntryPresenter(
            requireContext(),
            viewModel,
            findRouter()?.bindRouter(this),
            this,
            modalKeySubject,
            createUrlOpener(),
            kodein
        )
    }

    override fun createViewModel(kodein: Kodein): DeliveryOrderEntryViewModel {
        return DeliveryOrderEntryViewModel(requireContext(), kodein)
    }

    override fun initUi() {
        super.initUi()
        presenter.refreshDepositType()
    }

    /**
     * Initialized when the fragment is constructed, so onCreate can emit into it.
     */
    private val modalKeySubject = valueSubject<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val orderBookModalKey =
            registerModalAction("OrderBookFragment:orderBookModalKey") {
                // Any result that is not a BigDecimal is ignored; otherwise the picked price fills
                // the price picker and the price type switches to LIMIT.
                val decimal = it as? BigDecimal ?: return@registerModalAction
                viewModel.priceUnitPicker.updateValue(decimal)
                viewModel.priceTypeSelect.selectItem(OrderPriceType.LIMIT)
            }
        modalKeySubject.onNext(orderBookModalKey)

        // API 33 added the getSerializable overload that takes a class, and older versions need
        // the deprecated one; either way a missing or differently typed argument gives null.
        val param: StockOrderViewParam? = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getSerializable(
                "lgRouterParam",
                Serializable::class.java
            ) as? StockOrderViewParam
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("lgRouterParam") as? StockOrderViewParam
        }

        // Without a parameter, locked keeps whatever value it already had.
        if (param != null) {
            viewModel.locked = param.isNavigate
        }
    }
}
