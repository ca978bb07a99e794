/*
 * Runs the stock order correction entry screen. It builds the view model, the presenter and the
 * UI, and seeds the view model with the order detail from the view params. onCreate registers an
 * order book modal action and sends the returned key into resultKeySubject, which the presenter is
 * given when it is created. A value the modal sends back becomes a limit price. initUi publishes
 * the detail before setting the validation rules.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.correction

import simplex.laguna.ui.views.updateValue
import android.os.Bundle
import jp.ne.alravel.sasanqua.enums.OrderPriceType
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderFragment
import org.kodein.di.Kodein
import simplex.laguna.core.rx.createStringSubject
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import java.math.BigDecimal

class StockOrderCorrectionEntryFragment : StockOrderFragment<StockOrderCorrectionEntryViewModel, StockOrderCorrectionEntryPresenter, StockOrderCorrectionEntryFragmentUI>() {
    /**
     * Hands the presenter the key that registerModalAction returns in onCreate.
     */
    private val resultKeySubject = createStringSubject()

    override fun initUi() {
        super.initUi()
        // When the params hold no detail, nothing is published and the subject keeps its current
        // value.
        viewModel.viewParam.stockOrderDetail?.let { orderDetail ->
            viewModel.orderDetailSubject.onNextOptional(orderDetail)
        }
        // The rules read the order's price limits, so they are set once the detail is published.
        viewModel.setValidate()
    }

    override fun createComponent(kodein: Kodein): StockOrderCorrectionEntryFragmentUI {
        return StockOrderCorrectionEntryFragmentUI(viewModel, presenter)
    }

    override fun createPresenter(kodein: Kodein): StockOrderCorrectionEntryPresenter {
        return StockOrderCorrectionEntryPresenter(viewModel, this, findRouter()?.bindRouter(this), kodein, createUrlOpener(), resultKeySubject)
    }

    override fun createViewModel(kodein: Kodein): StockOrderCorrectionEntryViewModel {
        val context = requireContext()
        return StockOrderCorrectionEntryViewModel(context, kodein)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val resultKey = registerModalAction(KEY_ORDERBOOK) { value ->
            val unitPrice = value as? BigDecimal ?: return@registerModalAction
            // The price type is switched to LIMIT before the picker gets the unit price, so the
            // chosen price is entered as a limit price.
            viewModel.priceTypeSelect.select(OrderPriceType.LIMIT)
            viewModel.unitPricePicker.updateValue(unitPrice)
        }
        resultKeySubject.onNext(resultKey)
    }

    companion object {
        /**
         * The key the order book modal action is registered under.
         */
        private const val KEY_ORDERBOOK = "OrderBookFragment:orderBookModalKey"
    }

}
