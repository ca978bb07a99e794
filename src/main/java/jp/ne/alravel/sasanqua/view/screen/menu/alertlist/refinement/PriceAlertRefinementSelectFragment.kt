/*
 * Modal fragment that reads a refinement list and an optional selected-code set from its router
 * arguments and hands them to its presenter. The view model is created per fragment. The presenter
 * and UI component are built lazily and share that view model. onCreate sets up the presenter's
 * subscription before loading items, and toolbar binding is passed on to the component.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.alertlist.refinement

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import java.io.Serializable
import jp.ne.alravel.sasanqua.models.PriceAlertStockInfo
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.createModalEventDelegate
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import org.kodein.di.newInstance

class PriceAlertRefinementSelectFragment : BaseModalFragment(),
    FragmentViewBinder<PriceAlertRefinementSelectFragmentUI>,
    NavigationToolbarListener {

    val viewModel: PriceAlertRefinementSelectViewModel by newInstance { PriceAlertRefinementSelectViewModel() }

    /**
     * Built on first access. findRouter may return null, in which case bindRouter is skipped and
     * the presenter gets a null router.
     */
    val presenter: PriceAlertRefinementSelectPresenter by lazy<PriceAlertRefinementSelectPresenter> {
        PriceAlertRefinementSelectPresenter(
            kodein = kodein,
            owner = this,
            vm = viewModel,
            router = findRouter()?.bindRouter(this),
            modalEventMixinDelegate = createModalEventDelegate()
        )
    }

    /**
     * Gets the same view model and presenter instances the fragment holds.
     */
    override val component: PriceAlertRefinementSelectFragmentUI by lazy {
        PriceAlertRefinementSelectFragmentUI(viewModel, presenter)
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Router parameters are passed as a serialized map in the fragment arguments
        val param = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable(
                "lgRouterParam",
                Serializable::class.java
            ) as? Map<*, *>
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("lgRouterParam") as? Map<*, *>
        }

        // A missing or mistyped list falls back to empty. A missing code set stays null and is
        // passed on as null. Element types are not checked at runtime because of generic erasure.
        val refinementList = param?.get("refinementList") as? List<PriceAlertStockInfo> ?: emptyList()
        val selectedCodeSet = param?.get("selectedCodeSet") as? Set<String>

        // The subscription is set up before the items are loaded, and that order is kept on every
        // create.
        presenter.setupSubscription()
        presenter.loadItems(refinementList, selectedCodeSet)
    }

    /**
     * Touching component here creates it, and with it the presenter and view model, if they do not
     * exist yet.
     */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        component.bindToolbar(toolbar, owner)
    }
}
