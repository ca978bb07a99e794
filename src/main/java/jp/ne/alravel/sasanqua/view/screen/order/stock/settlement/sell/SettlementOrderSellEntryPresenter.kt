/*
 * Routes the sell settlement entry screen's input to its confirmation screen and reuses the shared
 * entry presenter for everything else.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.sell

import android.content.Context
import jp.ne.alravel.sasanqua.service.UrlOpener
import jp.ne.alravel.sasanqua.view.screen.order.stock.settlement.SettlementOrderEntryPresenter
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.ui.router.Navigator
import org.kodein.di.Kodein
import io.reactivex.subjects.BehaviorSubject

class SettlementOrderSellEntryPresenter(
    context: Context?,
    vm: SettlementOrderSellEntryViewModel,
    router: Navigator?,
    apiHandler: ApiLoadingSupport,
    orderBookModalId: BehaviorSubject<String>,
    urlOpenable: UrlOpener,
    kodein: Kodein
) : SettlementOrderEntryPresenter(context, vm, router, apiHandler, orderBookModalId, urlOpenable, kodein) {

    /**
     * When the view is destroyed, returns Unit without posting if validateInput() fails; otherwise
     * it calls postAndNavigate with the sell settlement confirm route.
     */
    override fun onViewDestroyed() = if (!validateInput()) Unit else postAndNavigate("modal/order/stock/settlementSell/confirm")
}
