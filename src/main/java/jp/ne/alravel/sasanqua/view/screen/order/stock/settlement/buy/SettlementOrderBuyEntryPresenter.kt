/*
 * Moves the buy-side settlement entry to its confirmation modal. In onViewDestroyed it validates
 * the input, then calls postAndNavigate with the buy confirm route.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.buy

import android.content.Context
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.service.UrlOpener
import jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.SettlementOrderEntryPresenter
import org.kodein.di.Kodein
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.ui.router.Navigator

internal class SettlementOrderBuyEntryPresenter(context: Context?, vm: SettlementOrderBuyEntryViewModel, router: Navigator?, apiHandler: ApiLoadingSupport, orderBookModalId: BehaviorSubject<String>, urlOpenable: UrlOpener, kodein: Kodein) : SettlementOrderEntryPresenter(context, vm, router, apiHandler, orderBookModalId, urlOpenable, kodein) {
  override fun onViewDestroyed() {
    // Moves on to the confirmation modal only when the input is valid.
    if (!this.validateInput()) return

    // The route chooses the buy-side confirmation modal.
    this.postAndNavigate("modal/order/stock/settlementBuy/confirm")
  }
}
