/*
 * Hosts the margin stock selection modal by creating its view model and then building the
 * presenter and UI component around it. The presenter receives the DI container, this fragment as
 * its lifecycle owner, the router bound to this fragment and a modal event delegate, and the
 * component wraps both. On creation it reads a map stored under the router parameter key in the
 * fragment arguments and takes the candidate list and the preselected code set from it. It then
 * has the presenter register tap handling and load the items.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.asset.margin

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import java.io.Serializable
import jp.ne.alravel.sasanqua.models.MarginStockInfo
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.createModalEventDelegate
import org.kodein.di.newInstance
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class MarginSelectFragment : BaseModalFragment(), FragmentViewBinder<MarginSelectUI>, NavigationToolbarListener {

    val viewModel by newInstance { MarginSelectViewModel() }

    val presenter: MarginSelectPresenter by lazy {
        val kodein = this.kodein
        val viewModel = this.viewModel
        // This is null when no router is found, and in that case confirming the selection sends
        // the event without dismissing.
        val router = findRouter()?.bindRouter(this)
        val eventDelegate = this.createModalEventDelegate()

        MarginSelectPresenter(kodein, this, viewModel, router, eventDelegate)
    }

    override val component: MarginSelectUI by lazy { MarginSelectUI(viewModel, presenter) }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        component.bindToolbar(toolbar, owner)
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Android 13 and later use the type-checked getSerializable overload, while older versions
        // use the untyped call. A missing key or a mismatched type gives an empty list.
        val refinementList = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java)
                ?.let { it as? Map<*, *> }
                ?.get("refinementList") as? List<MarginStockInfo>
        } else {
            arguments?.getSerializable("lgRouterParam")
                ?.let { it as? Map<*, *> }
                ?.get("refinementList") as? List<MarginStockInfo>
        } ?: emptyList()

        // There is no fallback here, so a null set leaves every row unchecked.
        val selectedCodeSet = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java)
                ?.let { it as? Map<*, *> }
                ?.get("selectedCodeSet") as? Set<String?>
        } else {
            arguments?.getSerializable("lgRouterParam")
                ?.let { it as? Map<*, *> }
                ?.get("selectedCodeSet") as? Set<String?>
        }

        // setup subscribes to list changes for the fragment's lifecycle, and loadItems then fills
        // the list.
        presenter.setup()
        presenter.loadItems(refinementList, selectedCodeSet)
    }
}
