/*
 * Handles moving on from the buy-side settlement confirmation by building a StockOrderViewParam
 * and opening it as a modal. Before it builds anything, it marks the view model busy. It then
 * reads the view type, price, trade stock and reservation flag from the view model's subjects. The
 * trade type is always MARGIN_CLOSE_ORDER_BUY, which is what makes this the buy side.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.buy

import jp.ne.alravel.sasanqua.enums.TradeType
import jp.ne.alravel.sasanqua.models.StockOrderDetail
import jp.ne.alravel.sasanqua.models.TradeOrder
import jp.ne.alravel.sasanqua.models.extensions.settlementOrderReceptionResult
import jp.ne.alravel.sasanqua.service.UrlOpener
import jp.ne.alravel.sasanqua.view.components.order.TradePinSubmitter
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderViewParam
import jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.SettlementOrderConfirmPresenter
import org.kodein.di.Kodein
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.mapBooleanOrDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.router.Navigator

internal class SettlementOrderBuyConfirmPresenter(vm: SettlementOrderBuyConfirmViewModel, router: Navigator?, apiHandler: ApiLoadingSupport, tradePinInputPresenter: TradePinSubmitter, urlOpenable: UrlOpener, kodein: Kodein) : SettlementOrderConfirmPresenter(vm, router, apiHandler, tradePinInputPresenter, urlOpenable, kodein) {
  override fun navigateWithOrder(nextNavigationPath: String, orderInput: TradeOrder) {
    // Busy is set to true here and is not set back to false in this method.
    this.viewModel.busySubject.onNext(true)
    val type = TradeType.MARGIN_CLOSE_ORDER_BUY
    // Price and trade stock are taken with requireValue, so their subjects must already hold
    // values when this runs.
    val param = StockOrderViewParam.create(
      this.viewModel.viewType,
      orderInput,
      this.viewModel.priceSubject.requireValue().value,
      StockOrderDetail(tradeType = type),
      tradeStock = this.viewModel.tradeStockSubject.requireValue().value,
      isReserved = this.viewModel.orderInputSubject.settlementOrderReceptionResult().mapOptional { it?.isReserved }.mapBooleanOrDefault().blockingLatestNonNull()
    )

    // When the router is null, no modal opens and busy stays true.
    this.router?.showModal(nextNavigationPath, param)
  }
}
