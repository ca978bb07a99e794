/*
 * Gives the shared margin entry presenter the route to the margin sell confirm modal.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.margin.sell

import android.content.Context
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.view.screen.order.stock.margin.MarginOrderEntryPresenter
import org.kodein.di.Kodein
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.ui.router.Navigator
import io.reactivex.subjects.BehaviorSubject

class MarginOrderSellEntryPresenter(
    context: Context?,
    vm: MarginOrderSellEntryViewModel,
    router: Navigator?,
    apiHandler: ApiLoadingSupport,
    orderBookModalId: BehaviorSubject<String>,
    urlOpenable: ExternalUrlOpener,
    kodein: Kodein
): MarginOrderEntryPresenter(context, vm, router, apiHandler, orderBookModalId, urlOpenable, kodein) {
    /**
     * Nothing is posted unless validateInput() succeeds; otherwise the input goes through
     * postAndNavigate with the margin sell confirm route.
     */
    override fun onViewDestroyed() {
        if (!validateInput()) return
        postAndNavigate("modal/order/stock/marginSell/confirm")
    }
}
