/*
 * Shows the price alert sort picker as a modal. It lazily binds a router, builds the presenter
 * from that router and a modal event delegate, and then creates the UI with the presenter and the
 * currently chosen sort type.
 */
package jp.ne.alravel.sasanqua.view.components.picker.pricealert

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.PriceAlertSortType
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.createModalEventDelegate
import org.kodein.di.newInstance
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class PriceAlertPickerFragment : BaseModalFragment(), FragmentViewBinder<PriceAlertPickerUI> {
    /**
     * This is null when findRouter finds nothing. In that case the presenter still sends modal
     * events but cannot dismiss through the router.
     */
    val router: Navigator? by lazy {
        findRouter(this)?.bindRouter(this)
    }

    val presenter: PriceAlertPresenter by lazy {
        PriceAlertPresenter(
            router = router,
            modalEventMixinDelegate = createModalEventDelegate(),
        )
    }

    // The current sort type arrives in the router parameter map.
    override val component by newInstance {
        PriceAlertPickerUI(
            presenter = presenter,
            selectSortType = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                // The result is null if the arguments are absent, the parameter is not a Map, or
                // the "sortType" value is not a PriceAlertSortType. With null, no row is drawn as
                // selected.
                val routerParam = arguments?.getSerializable("lgRouterParam", Serializable::class.java)
                (routerParam as? Map<*, *>)?.get("sortType") as? PriceAlertSortType
            } else {
                @Suppress("DEPRECATION")
                val routerParam = arguments?.getSerializable("lgRouterParam")
                (routerParam as? Map<*, *>)?.get("sortType") as? PriceAlertSortType
            }
        )
    }

    companion object
}
