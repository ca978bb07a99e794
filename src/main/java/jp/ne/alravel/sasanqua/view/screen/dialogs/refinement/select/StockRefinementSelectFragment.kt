/*
 * Shows a modal for picking stock refinements: on creation it reads a list of refinement entries
 * and an optional set of already selected codes from the router arguments and passes both to the
 * presenter. The view model comes from the dependency injector. The presenter is built lazily from
 * the router found for this fragment, a modal event delegate and that view model. The UI component
 * is built lazily from the view model and the presenter, and toolbar customization is handed on to
 * it.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.refinement.select

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import java.io.Serializable
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.createModalEventDelegate
import org.kodein.di.newInstance
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.router.Router
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter
import jp.ne.alravel.sasanqua.models.RefinementStockInfo as StockRefinementSelect

class StockRefinementSelectFragment :
    BaseModalFragment(),
    FragmentViewBinder<StockRefinementSelectFragmentUI>,
    NavigationToolbarListener {

    companion object

    val viewModel: StockRefinementSelectViewModel by newInstance { StockRefinementSelectViewModel() }

    @Suppress("MemberVisibilityCanPrivate")
    val presenter: StockRefinementSelectPresenter by lazy {
        // findRouter can return null, and then the presenter is built with a null router.
        val router: Router? = findRouter()
        val navigator = router?.bindRouter(this)
        val modalEventDelegate = createModalEventDelegate()

        StockRefinementSelectPresenter(
            kodein = kodein,
            owner = this,
            vm = viewModel,
            router = navigator,
            modalEventMixinDelegate = modalEventDelegate,
        )
    }

    override val component: StockRefinementSelectFragmentUI by lazy {
        StockRefinementSelectFragmentUI(viewModel, presenter)
    }

    override fun customizeNavigationItem(toolbar: Toolbar, owner: Fragment) {
        component.customizeNavigationItem(toolbar, owner)
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Router parameters arrive as a serialized map under "lgRouterParam"
        val listParam = if (Build.VERSION.SDK_INT >= 33) {
            // API 33 and later use the typed getSerializable overload; older versions fall back to
            // the deprecated untyped call.
            arguments?.getSerializable("lgRouterParam", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("lgRouterParam")
        }
        // A missing bundle, a value that is not a map, or a key holding no list all give an empty
        // list. The cast is unchecked, so element types are not verified here.
        @Suppress("UNCHECKED_CAST")
        val refinementList = (listParam as? Map<*, *>)?.get("refinementListKey") as? List<StockRefinementSelect>
            ?: emptyList()
        // The same bundle entry is read a second time, this time for the selected codes.
        val codeSetParam = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("lgRouterParam")
        }
        @Suppress("UNCHECKED_CAST")
        val selectedCodeSet = (codeSetParam as? Map<*, *>)?.get("selectedCodeSetKey") as? Set<String>
        // setup is called before the items are handed over.
        presenter.setup()
        presenter.setItems(refinementList.orEmpty(), selectedCodeSet)
    }
}
