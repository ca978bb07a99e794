/*
 * Base entry fragment for margin orders. It asks the presenter to prefill buying power once the
 * shared stock order UI is set up. In onCreate it registers a handler for results coming back from
 * the order book modal, where a BigDecimal result becomes a limit price. The value returned by the
 * registration is pushed into modalResultSubject.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.margin

import simplex.laguna.ui.views.setValue
import android.os.Bundle
import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.enums.OrderPriceType
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.StockOrderEntryFragment
import simplex.laguna.core.rx.createStringSubject

abstract class MarginOrderEntryFragment<
        VM : MarginOrderEntryViewModel,
        P : MarginOrderEntryPresenter,
        C : MarginOrderEntryFragmentUI<VM>
        > : StockOrderEntryFragment<VM, P, C>() {

    /**
     * Holds the string returned by registerModalAction in onCreate.
     */
    val modalResultSubject: BehaviorSubject<String> = createStringSubject()

    /* <Lifecycle> */

    override fun initUi() {
        super.initUi()

        // Called only after the base initUi has finished.
        presenter.prefillBuyingPower()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /* <Result Handlers> */
        // Result action: Selected value from order book
        modalResultSubject.onNext(
            registerModalAction("OrderBookFragment:orderBookModalKey") { result ->
                when (result) {
                    is BigDecimal -> {
                        // Only BigDecimal results are handled, and other result types are ignored.
                        // The picker gets the price first, then the price type switches to LIMIT.
                        viewModel.priceUnitPicker.setValue(result)
                        viewModel.priceTypeSelect.selectItem(OrderPriceType.LIMIT)
                    }
                }
            }
        )
    }


    companion object
}
