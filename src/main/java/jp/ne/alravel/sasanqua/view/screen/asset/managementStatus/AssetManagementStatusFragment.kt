/*
 * A screen for asset management status that ties a view model, a presenter and a UI component
 * together. The view model and the presenter are created lazily through dependency injection. The
 * presenter gets the fragment as its API handler, an optional router bound to the fragment, and a
 * URL opener. The UI component is built from both of them on first access. The view model is
 * registered for state handling in onCreate. The presenter starts observing the view lifecycle
 * before the base class creates the view.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.managementStatus

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import org.kodein.di.newInstance
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class AssetManagementStatusFragment : BaseFragment(), FragmentViewBinder<AssetManagementStatusUI> {
    private val vm by newInstance { AssetManagementStatusViewModel() }

    /**
     * If no router is found, the presenter receives null instead of a bound router.
     */
    private val presenter by newInstance {
        AssetManagementStatusPresenter(
            kodein = kodein,
            vm = vm,
            apiHandler = this@AssetManagementStatusFragment,
            router = this@AssetManagementStatusFragment.findRouter()
                ?.bindRouter(this@AssetManagementStatusFragment),
            urlOpener = this@AssetManagementStatusFragment.createUrlOpener()
        )
    }

    override val component: AssetManagementStatusUI by lazy { AssetManagementStatusUI(vm, presenter) }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerRxStateViewModel(vm)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This uses the view lifecycle rather than the fragment lifecycle, so the presenter's
        // observation follows each view instance as it is created and destroyed.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
