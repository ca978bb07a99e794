/*
 * Hosts the sort-type picker as a modal fragment and builds its UI with a lazily created presenter
 * and the current sort type from the fragment arguments. Router and presenter are made on first
 * access, so the presenter keeps whatever router findRouter gives at that moment, which may be
 * null.
 */
package jp.ne.alravel.sasanqua.view.components.picker.investmentholding

import android.os.Build
import jp.ne.alravel.sasanqua.enums.InvestmentSortType
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.createModalEventDelegate
import org.kodein.di.newInstance
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import java.io.Serializable

class InvestmentHoldingPickerFragment : BaseModalFragment(), FragmentViewBinder<InvestmentHoldingPickerUI> {

    private val routerDelegate: Navigator? by lazy {
        findRouter()?.bindRouter(this)
    }

    private val presenterDelegate: InvestmentHoldingPresenter by lazy {
        InvestmentHoldingPresenter(router, createModalEventDelegate())
    }

    override val component: InvestmentHoldingPickerUI by newInstance {
        InvestmentHoldingPickerUI(
            presenter = presenter,
            // Router parameters arrive as a serialized map under "lgRouterParam"
            selectSortType = ((if (Build.VERSION.SDK_INT >= 33) {
                // API 33 and above use the class-checked overload. If the argument is missing, is
                // not a map, lacks the key or holds another type, selectSortType becomes null and
                // no row is marked.
                arguments?.getSerializable("lgRouterParam", Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                arguments?.getSerializable("lgRouterParam")
            }) as? Map<*, *>)?.get("investmentSortType") as? InvestmentSortType
        )
    }

    val router get() = routerDelegate

    val presenter get() = presenterDelegate
}
