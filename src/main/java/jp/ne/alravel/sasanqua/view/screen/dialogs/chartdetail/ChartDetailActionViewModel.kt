/*
 * Holds the on/off state of a chart detail action sheet's buttons as boolean subjects that all
 * start false, plus a result subject that starts empty. Only isStockBuySellOrderEnabled is
 * derived: it combines the latest buyEnabled and sellEnabled values. Every other flag is
 * independent, so callers must push each value themselves.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.chartdetail

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createEmptyOptionalSubject

class ChartDetailActionViewModel {

    val buyEnabled = createBooleanSubject(false)

    val sellEnabled = createBooleanSubject(false)

    val limitEnabled = createBooleanSubject(false)

    val marketEnabled = createBooleanSubject(false)

    // Enabled only while both buying and selling are shown
    val isStockBuySellOrderEnabled: Observable<Boolean> = Observable.combineLatest(buyEnabled, sellEnabled, BiFunction { buy: Boolean, sell: Boolean -> buy && sell })

    val confirmEnabled = createBooleanSubject(false)

    val cancelEnabled = createBooleanSubject(false)

    val editEnabled = createBooleanSubject(false)

    val deleteEnabled = createBooleanSubject(false)

    val resetEnabled = createBooleanSubject(false)

    // Which order buttons the sheet shows, pushed from the router parameters
    val showStockBuyOrder = createBooleanSubject(false)

    val showStockSellOrder = createBooleanSubject(false)

    val isMarginOrderEnabled = createBooleanSubject(false)

    val isSettlementOrderEnabled = createBooleanSubject(false)

    val isReceiptDeliveryOrderEnabled = createBooleanSubject(false)

    /**
     * Not computed from isSettlementOrderEnabled or isReceiptDeliveryOrderEnabled; whoever sets
     * those must set this and the "And" flag to match.
     */
    val isSettlementOrReceiptDeliveryOrderEnabled = createBooleanSubject(false)

    val isSettlementAndReceiptDeliveryOrderEnabled = createBooleanSubject(false)

    /**
     * Starts empty and is typed Any, so it can carry any result value.
     */
    val result = createEmptyOptionalSubject<Any>()
}
