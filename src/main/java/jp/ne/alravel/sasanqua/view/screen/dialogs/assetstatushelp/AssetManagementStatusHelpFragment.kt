/*
 * Shows a modal help dialog about asset management status, made of a view model, a presenter and a
 * UI component that all share one view model instance. onCreate reads a ProfitLossDepositResult
 * from the "data" entry of the map stored under the "lgRouterParam" argument and hands it to the
 * presenter, which stores it in the view model. The component is created lazily, so it reads that
 * stored result when it is built.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.assetstatushelp

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import java.io.Serializable
import jp.ne.alravel.sasanqua.models.ProfitLossDepositResult
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import org.kodein.di.newInstance
import simplex.laguna.ui.extensions.getActivitySize
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class AssetManagementStatusHelpFragment : BaseModalFragment(), FragmentViewBinder<AssetManagementStatusHelpUI> {

    /**
     * One view model instance is handed to both the presenter and the component, so a value set
     * through the presenter is the same one the UI reads.
     */
    private val vm by newInstance {
        AssetManagementStatusHelpViewModel()
    }

    private val presenter by newInstance {
        // findRouter may return null; the presenter then gets no navigator and close does nothing.
        AssetManagementStatusHelpPresenter(kodein, vm, router = findRouter()?.bindRouter(this@AssetManagementStatusHelpFragment))
    }

    override val component by lazy {
        // Passes the activity's width and height, read from the x and y of getActivitySize.
        AssetManagementStatusHelpUI(vm, presenter, getActivitySize().x, getActivitySize().y)
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Handed over before the view is built: createView fills the texts from the result once.
        // The class-typed getSerializable overload is only available from API 33
        val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ((arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*, *>)?.get(
                "data"
            ) as? ProfitLossDepositResult)
        } else {
            ((arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get("data") as? ProfitLossDepositResult)
        }
        // If the argument is missing or is not a map holding a ProfitLossDepositResult, null is
        // stored and the text helpers show their default strings.
        presenter.setResult(result)
    }

}
