/*
 * Opens the stock detail order action modal for a foreign stock order. openForeignOrderAction
 * converts the foreign order parameter into a general route parameter. presentOrderActionModal
 * then hands that parameter and the callback id to the Navigator as modal props, shown over full
 * screen. The application property repository is injected through Kodein to satisfy
 * ApplicationPropertyProvider.
 */
package app.order

import jp.ne.alravel.sasanqua.extensions.fromForeignStockOrder
import jp.ne.alravel.sasanqua.models.ForeignStockOrderActionParam
import jp.ne.alravel.sasanqua.models.GeneralOrderActionRouteParam
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.utils.ApplicationPropertyProvider
import jp.ne.alravel.sasanqua.view.utils.Navigator
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.ui.extensions.ModalPresentationStyle

class ForeignOrderRouter(override val kodein: Kodein) : KodeinAware, ApplicationPropertyProvider {
    override val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    private fun presentOrderActionModal(
        param: GeneralOrderActionRouteParam,
        router: Navigator,
        callbackId: String
    ) {
        // Prop keys are literal strings, so renaming them changes what the modal receives.
        val props = mapOf(
            "modalEventAware:callbackId" to callbackId, "param" to param
        )
        router.showModal("modal/stock_detail_order_action_v2", props, ModalPresentationStyle.OVER_FULL_SCREEN)
    }

    fun openForeignOrderAction(
        param: ForeignStockOrderActionParam,
        router: Navigator,
        callbackId: String
    ) {
        presentOrderActionModal(GeneralOrderActionRouteParam.fromForeignStockOrder(param), router, callbackId)
    }
}
