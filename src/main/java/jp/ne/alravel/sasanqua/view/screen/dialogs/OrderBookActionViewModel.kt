/*
 * Holds the bindable state of an order book action dialog: the price and one flag per button.
 * Every flag starts false.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs

import java.math.BigDecimal
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createOptionalSubject
import io.reactivex.Observable

class OrderBookActionViewModel {

    val priceSubject = createOptionalSubject<BigDecimal>()
    val showBuyButton = createBooleanSubject(false)
    val showSellButton = createBooleanSubject(false)
    val showCloseButton = createBooleanSubject(false)
    val showCancelButton = createBooleanSubject(false)

    /** 注文照会ボタンの表示・非表示部分のデータバインディングです。 */
    val showInquiryButton = createBooleanSubject(false)

    /** Shows the margin section; starts hidden. */
    val isMarginOrderEnabled = createBooleanSubject(false)

    /**
     * Emits true only when the latest buy and sell flags are both true. It is re-evaluated
     * whenever either flag changes.
     */
    val showBothButton: Observable<Boolean> = Observable.combineLatest(showBuyButton, showSellButton) { buy: Boolean, sell: Boolean ->
        buy && sell
    }
}
