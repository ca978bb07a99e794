/*
 * The entry step for a margin buy order, which forwards to the confirmation route once the input
 * validates.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.margin.buy

import android.content.Context
import jp.ne.alravel.sasanqua.service.UrlOpenable
import jp.ne.alravel.sasanqua.view.screen.order.stock.margin.MarginOrderEntryPresenter
import org.kodein.di.Kodein
import simplex.laguna.application.mixin.ApiLoadingSupport as ApiHandler
import simplex.laguna.ui.router.Navigator
import io.reactivex.subjects.BehaviorSubject

class MarginOrderBuyEntryPresenter(
    context: Context?,
    vm: MarginOrderBuyEntryViewModel,
    router: Navigator?,
    apiHandler: ApiHandler,
    orderBookModalId: BehaviorSubject<String>,
    urlOpenable: UrlOpenable,
    kodein: Kodein
) : MarginOrderEntryPresenter(context, vm, router, apiHandler, orderBookModalId, urlOpenable, kodein) {
    /**
     * When the view is destroyed, invalid input stops here without posting; valid input is posted
     * and navigation goes to the margin buy confirm route.
     */
    override fun onViewDestroyed() {
        if (!validateInput()) return

        postAndNavigate("modal/order/stock/marginBuy/confirm")
    }
}
