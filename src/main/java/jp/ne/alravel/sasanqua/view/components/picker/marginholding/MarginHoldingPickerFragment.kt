/*
 * Shows the margin holding sort picker as a modal. The router is bound lazily and is null when
 * none is found. The presenter pairs that router with the modal event delegate, and the UI gets
 * the presenter plus the sort type read from the fragment arguments.
 */
package jp.ne.alravel.sasanqua.view.components.picker.marginholding

import android.os.Build
import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.MarginSortType
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.createModalEventDelegate
import org.kodein.di.newInstance
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class MarginHoldingPickerFragment : BaseModalFragment(), FragmentViewBinder<MarginHoldingPickerUI> {

    val router: Navigator? by lazy { findRouter()?.bindRouter(this) }
    val presenter: MarginHoldingPresenter by lazy {
        MarginHoldingPresenter(this.router, this.createModalEventDelegate())
    }

    override val component: MarginHoldingPickerUI by newInstance {
        // API 33 added the typed getSerializable overload, and older releases fall back to the
        // deprecated untyped one.
        val serializable: Serializable? = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("lgRouterParam")
        }
        val param = serializable as? Map<*, *>
        // A missing argument, a non-map value or a non-MarginSortType entry all end as null, so no
        // row is marked as selected.
        val sortType: MarginSortType? = param?.get("sortType") as? MarginSortType

        MarginHoldingPickerUI(this@MarginHoldingPickerFragment.presenter, sortType)
    }
}
