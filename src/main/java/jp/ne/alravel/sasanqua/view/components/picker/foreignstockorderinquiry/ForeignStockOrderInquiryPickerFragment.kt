/*
 * Hosts the sort picker for foreign-stock order inquiries as a modal. The fragment lazily resolves
 * its router and builds the presenter from it and a modal event delegate. It then passes that
 * presenter and the previously chosen sort type, read from its arguments, into the UI component.
 */
package jp.ne.alravel.sasanqua.view.components.picker.foreignstockorderinquiry

import android.os.Build
import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.OrderInquiryForeignStockSortType
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.createModalEventDelegate
import org.kodein.di.newInstance
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class ForeignStockOrderInquiryPickerFragment : BaseModalFragment(),
    FragmentViewBinder<ForeignStockOrderInquiryPickerUI> {

    /**
     * Null when no router is found; the presenter then still emits events but has nothing to
     * dismiss.
     */
    val router: Navigator? by lazy { findRouter()?.bindRouter(this) }

    val presenter: OrderInquiryPresenter by lazy {
        OrderInquiryPresenter(router, createModalEventDelegate())
    }

    override val component: ForeignStockOrderInquiryPickerUI
        by newInstance {
            ForeignStockOrderInquiryPickerUI(
                presenter,
                run {
                    // The selected sort type is handed over in the router parameters
                    val routerParam = if (Build.VERSION.SDK_INT >= 33) {
                        // API 33 adds the typed overload; older releases need the deprecated
                        // untyped call. Missing arguments, a value that is not a map, or a missing
                        // or mistyped sortType entry all give null, so no row is marked.
                        arguments?.getSerializable("lgRouterParam", Serializable::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        arguments?.getSerializable("lgRouterParam")
                    }
                    (routerParam as? Map<*, *>)?.get("sortType")
                            as? OrderInquiryForeignStockSortType
                }
            )
        }

    companion object
}
