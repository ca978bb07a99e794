/*
 * Shows the domestic order inquiry sort picker as a modal, building its UI with a lazily created
 * presenter and the sort type passed in the fragment arguments. The presenter gets this fragment's
 * bound router and a modal event delegate, so picker actions reach whoever opened the modal.
 */
package jp.ne.alravel.sasanqua.view.components.picker.domesticorderinquiry

import android.os.Build
import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.OrderInquiryDomesticStockSortType
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.createModalEventDelegate
import org.kodein.di.newInstance
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class DomesticOrderInquiryPickerFragment : BaseModalFragment(),
    FragmentViewBinder<DomesticOrderInquiryPickerUI> {

    val router: Navigator? by lazy { findRouter()?.bindRouter(this) }

    val presenter: DomesticOrderInquiryPresenter by lazy {
        DomesticOrderInquiryPresenter(
            router,
            createModalEventDelegate()
        )
    }

    override val component by newInstance {
        // The selected sort type is read from the "lgRouterParam" map. A missing argument, a
        // non-map value, or a missing or mistyped "sortType" entry all give null, so no row is
        // marked.
        DomesticOrderInquiryPickerUI(
            presenter,
            // The typed getSerializable overload only exists from API 33 on
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getSerializable(
                    "lgRouterParam",
                    Serializable::class.java
                ) as? Map<String, Any>
            } else {
                arguments?.getSerializable("lgRouterParam") as? Map<String, Any>
            }?.get("sortType") as? OrderInquiryDomesticStockSortType
        )
    }

    companion object
}
