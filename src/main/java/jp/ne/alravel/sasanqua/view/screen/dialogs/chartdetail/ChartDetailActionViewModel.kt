package jp.ne.alravel.sasanqua.view.screen.dialogs.chartdetail

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createEmptyOptionalSubject

class ChartDetailActionViewModel {

    /**
     * Every flag starts false, so each action stays disabled until something pushes true into its
     * subject.
     */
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

    /**
     * Starts with no result and is typed Any, so any action can publish its outcome here.
     */
    val result = createEmptyOptionalSubject<Any>()
}
