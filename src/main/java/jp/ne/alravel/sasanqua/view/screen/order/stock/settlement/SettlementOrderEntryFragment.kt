/*
 * Base fragment for settlement order entry that lets an order-book modal fill in the price. In
 * onCreate it registers a modal action and publishes the returned key through
 * modalResultKeySubject. When the modal returns a BigDecimal, the view model's price picker takes
 * that value and the price type switches to LIMIT.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.settlement

import simplex.laguna.ui.views.setValue
import android.os.Bundle
import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.enums.OrderPriceType
import jp.ne.alravel.sasanqua.view.mixin.registerModalAction
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.StockOrderEntryFragment
import simplex.laguna.core.rx.createEmptyStringSubject

abstract class SettlementOrderEntryFragment<VM : SettlementOrderEntryViewModel, P : SettlementOrderEntryPresenter, C : SettlementOrderEntryFragmentUI<VM>>
    : StockOrderEntryFragment<VM, P, C>() {

    companion object {
        private const val ORDER_BOOK_MODAL_KEY: String = "OrderBookFragment:orderBookModalKey"
    }

    val modalResultKeySubject: BehaviorSubject<String> =
        createEmptyStringSubject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val modalKey = registerModalAction(ORDER_BOOK_MODAL_KEY) {
            // Any other result type is ignored, leaving price and price type unchanged.
            val price = it as? BigDecimal ?: return@registerModalAction
            viewModel.priceUnitPicker.setValue(price)
            viewModel.priceTypeSelect.selectItem(OrderPriceType.LIMIT)
        }
        modalResultKeySubject.onNext(modalKey)
    }

}
