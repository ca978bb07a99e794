/*
 * Shows a modal dialog for picking foreign stock holdings. When view state is restored, it reads
 * the router parameter map from the arguments, takes from it the candidate list and the set of
 * codes that start selected, and passes both to the presenter. The view model, presenter and UI
 * are created once per fragment and share the same view model. The UI also acts as the disposable
 * holder and takes the toolbar binding.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.foreignstock

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import java.io.Serializable
import jp.ne.alravel.sasanqua.models.ForeignStockHoldingInfo
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.createModalEventDelegate
import org.kodein.di.newInstance
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class ForeignStockHoldingSelectFragment :
        BaseModalFragment(),
        FragmentViewBinder<ForeignStockHoldingSelectUI>,
        NavigationToolbarListener {

    private val viewModel: ForeignStockHoldingSelectViewModel by newInstance {
        ForeignStockHoldingSelectViewModel()
    }

    /**
     * Built on the first call to currentPresenter. The router lookup may give null, so the
     * presenter has to cope with having no navigator.
     */
    private val presenter by lazy {
        ForeignStockHoldingSelectPresenter(
                kodein,
                this,
                this.currentViewModel(),
                findRouter(this)?.bindRouter(this),
                this.createModalEventDelegate()
        )
    }

    private val ui by lazy {
        ForeignStockHoldingSelectUI(currentViewModel(), this.currentPresenter())
    }

    @SuppressLint("MissingSuperCall")
    override fun onViewStateRestored(bundle: Bundle?) {
        super.onViewStateRestored(bundle)
        // API 33 and up use the typed getSerializable overload, and older versions the untyped
        // one. A missing argument, a value that is not a map, or a missing key each gives a null
        // list.
        val list = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<String, Serializable?>
        } else {
            arguments?.getSerializable("lgRouterParam") as? Map<String, Serializable?>
        }?.get("refinementList") as? List<ForeignStockHoldingInfo>
        // The same map is read again for the "selectedCodeSet" key; a null set leaves every item
        // unchecked.
        val set = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<String, Serializable?>
        } else {
            arguments?.getSerializable("lgRouterParam") as? Map<String, Serializable?>
        }?.get("selectedCodeSet") as? Set<String>

        // The change subscription is set up before loadItems fills the list. A missing list is
        // loaded as an empty one.
        currentPresenter().setup()
        currentPresenter().loadItems(list ?: emptyList(), set)
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        disposableHolder.bindToolbar(toolbar, owner)
    }

    /**
     * The UI instance serves as the disposable holder, so toolbar binding is passed on to it.
     */
    override val disposableHolder: ForeignStockHoldingSelectUI get() = ui

    fun currentPresenter(): ForeignStockHoldingSelectPresenter = presenter

    fun currentViewModel(): ForeignStockHoldingSelectViewModel = viewModel
}
