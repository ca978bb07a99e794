/*
 * Sets up an asset transfer deposit screen by wiring a view model, a presenter and a UI component,
 * and by adjusting them from router parameters. The presenter receives the view model, the Kodein
 * container, this fragment as its API handler, a URL opener and an optional router. The UI
 * component is built from the view model, the presenter and the activity width. Both the presenter
 * and the UI are tied to the view lifecycle before the superclass creates the view.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.assettransferdeposit

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import org.kodein.di.newInstance
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.getActivitySize
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.router.getBooleanRouterParam

class AssetTransferDepositFragment : BaseModalFragment(), FragmentViewBinder<AssetTransferDepositUI>,
    NavigationToolbarListener {

    /**
     * ViewModelの初期化
     */
    private val vm: AssetTransferDepositViewModel by newInstance { AssetTransferDepositViewModel(kodein) }

    /**
     * Presenterの初期化
     */
    private val presenter: AssetTransferDepositPresenter by newInstance {
        // The router is null when findRouter returns none, so the presenter then gets no router.
        AssetTransferDepositPresenter(
            // ViewModel
            vm,
            // Kodein
            kodein,
            // View
            apiHandler = this@AssetTransferDepositFragment,
            // UrlOpener
            urlOpenable = createUrlOpener(this@AssetTransferDepositFragment),
            // Router
            router = findRouter(this@AssetTransferDepositFragment)?.bindRouter(this@AssetTransferDepositFragment)
        )
    }

    /**
     * UIの初期化
     */
    override val component: AssetTransferDepositUI by lazy {
        // Only the x part of the activity size, the width, is passed.
        AssetTransferDepositUI(vm, presenter, getActivitySize().x)
    }

    /**
     * ナビゲーションのツールバーをバインドする。
     */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        // A null or false parameter skips binding, so the toolbar is bound only when the route
        // sets isModal to true.
        if (getBooleanRouterParam("isModal") == true) {
            component.bindToolbar(toolbar, owner)
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The same null-as-false rule applies here, and the busy state is set again on every view
        // state restore.
        presenter.setBusy(getBooleanRouterParam("closeModalOnSSO") == true)
    }

    /**
     * UI を生成します。
     * @param inflater LayoutInflater
     * @param container ViewGroup?
     * @param savedInstanceState Bundle?
     * @return View?
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // These use the view lifecycle rather than the fragment lifecycle, so they follow each
        // time the view is recreated.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        component.bindLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
