/*
 * Hosts the margin order sort picker as a modal screen. It reads the preselected sort type from
 * the router arguments. It builds a presenter around the bound router and a modal event delegate,
 * and hands both to the picker UI, which reports taps back through the presenter.
 */
package jp.ne.alravel.sasanqua.view.components.picker.marginorderinquiry

import android.os.Build
import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.OrderInquiryMarginStockSortType
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.createModalEventDelegate
import org.kodein.di.newInstance
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class MarginOrderInquiryPickerFragment : BaseModalFragment(), FragmentViewBinder<MarginOrderInquiryPickerUI> {
    /**
     * Lazy, so the router is looked up only on first use. It is null when no router is found; the
     * presenter then sends its event but skips dismissal.
     */
    internal val router by lazy { findRouter()?.bindRouter(this) }
    val presenter by lazy {
        MarginOrderInquiryPresenter(
            router = router,
            modalEventMixinDelegate = createModalEventDelegate()
        )
    }

    override val component: MarginOrderInquiryPickerUI by newInstance {
        // A missing bundle, a param that is not a Map, or a sortType of another type all give
        // null, so no row is drawn as selected. API 33 and later use the typed overload because
        // the untyped one is deprecated there.
        val type: OrderInquiryMarginStockSortType? = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java).let { arg ->
                (arg as? Map<*, *>)?.get("sortType") as? OrderInquiryMarginStockSortType
            }
        } else {
            arguments?.getSerializable("lgRouterParam").let { arg ->
                (arg as? Map<*, *>)?.get("sortType") as? OrderInquiryMarginStockSortType
            }
        }
        MarginOrderInquiryPickerUI(presenter, type)
    }

    companion object
}
