/*
 * Extension helpers on ForeignStockChartDetailViewModel that derive sell-side and trading-button
 * state from its holdings list, order result stream and order settings. Only the first holding's
 * sellable amount is checked, and sellOrderEntrySsoParam throws unless holdings is non-empty.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stockchartdetail.foreign

import io.reactivex.Observable
import jp.ne.alravel.sasanqua.models.SsoParamForForeignSellOrder
import jp.ne.alravel.sasanqua.models.extensions.toSellOrderEntrySsoParam
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import java.math.BigDecimal

fun ForeignStockChartDetailViewModel.hasSellableAmount(): Boolean {
    val amount =
        FixedFractionDecimal.parse(holdings.firstOrNull()?.sellablePositionAmount)
    return if (amount != null) {
        amount.decimal > BigDecimal.ZERO
    } else false
}

fun ForeignStockChartDetailViewModel.sellOrderEntrySsoParam(): SsoParamForForeignSellOrder {
    // first() throws NoSuchElementException on an empty list, so call this only when
    // isSellTrading() is true.
    return holdings.first().toSellOrderEntrySsoParam()
}

fun ForeignStockChartDetailViewModel.isProceedSellSelection() = holdings.count() > 1

fun ForeignStockChartDetailViewModel.isRegulated(): Observable<Boolean> {
    // A null value in the subject maps to false.
    return orderResultSubject.map { it.value?.isRegulated ?: false }
}

fun ForeignStockChartDetailViewModel.isSellTrading(): Boolean {
    return holdings.isNotEmpty()
}

fun ForeignStockChartDetailViewModel.isTradingButtonEnable(): Observable<Boolean> {
    return Observable.just(
        applicationPropertyRepository.foreignStockOrderEnabled.value && canForeignStockOrder
    )
}
