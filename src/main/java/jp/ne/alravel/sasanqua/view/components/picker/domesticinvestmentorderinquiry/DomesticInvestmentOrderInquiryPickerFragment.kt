/*
 * Shows the domestic investment order sort picker as a modal. The router is bound lazily, and the
 * presenter is built from that router and a modal event delegate. The UI is built from the
 * presenter and the sort type found in the router parameter. Each lazy property is resolved on
 * first access, so creating the component also creates the presenter and then the router.
 */
package jp.ne.alravel.sasanqua.view.components.picker.domesticinvestmentorderinquiry

import android.os.Build
import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.OrderInquiryDomesticInvestmentSortType
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.createModalEventDelegate
import org.kodein.di.newInstance
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

internal class DomesticInvestmentOrderInquiryPickerFragment : BaseModalFragment(), FragmentViewBinder<DomesticInvestmentOrderInquiryPickerUI> {
    companion object {}

    val router: Navigator? by lazy { findRouter()?.bindRouter(this) }

    val presenter: DomesticInvestmentOrderInquiryPickerPresenter by lazy { DomesticInvestmentOrderInquiryPickerPresenter(router, createModalEventDelegate()) }

    override val component: DomesticInvestmentOrderInquiryPickerUI by newInstance {
        // The typed getSerializable overload exists only from API 33 on
        val routerParam = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("lgRouterParam")
        }
        // A missing argument, a parameter that is not a map, or a value of another type all give
        // null, and then no row shows as selected.
        val sortType = (routerParam as? Map<*, *>)?.get("sortType") as? OrderInquiryDomesticInvestmentSortType
        DomesticInvestmentOrderInquiryPickerUI(presenter, sortType)
    }
}
