/*
 * Shows the foreign browsing history list as a modal screen and wires a view model, a presenter
 * and a UI component together. In onCreate the action type is read from the router argument and
 * pushed into the view model. This happens before the view is bound, because the UI reads that
 * value for taps and toolbar styling.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.searchtop.foreign.foreignbrowsinghistorylist

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import java.io.Serializable

import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.foreign.ForeignStockSearchActionType
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator

import org.kodein.di.newInstance

import simplex.laguna.ui.common.BackGuard
import simplex.laguna.ui.common.NavigationToolbarListener

class ForeignBrowsingHistoryListFragment : BaseModalFragment(),
    FragmentViewBinder<ForeignBrowsingHistoryListFragmentUI>,
    NavigationToolbarListener, BackGuard {

    //region Variables
    val vm: ForeignBrowsingHistoryListViewModel by newInstance { ForeignBrowsingHistoryListViewModel() }
    /**
     * The presenter gets the same view model, the fragment itself, the fragment's navigator and a
     * URL opener made for this fragment.
     */
    val presenter: ForeignBrowsingHistoryListPresenter by newInstance {
        ForeignBrowsingHistoryListPresenter(
            vm,
            kodein,
            this@ForeignBrowsingHistoryListFragment,
            this@ForeignBrowsingHistoryListFragment.getFragmentNavigator(),
            createUrlOpener(this@ForeignBrowsingHistoryListFragment)
        )
    }
    /**
     * Lazy, so the UI is built from vm and presenter on first use, and every later access returns
     * that one instance.
     */
    override val component by lazy { ForeignBrowsingHistoryListFragmentUI(vm, presenter) }
    //endregion

    //region LifeCycle
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // API 33 added the class-typed getSerializable; older releases use the deprecated untyped
        // form with the same key.
        val routerParam = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getSerializable("lgRouterParam", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("lgRouterParam")
        }
        // A missing argument, a value that is not a Map, or an actionType entry of another type
        // all give null here, which becomes Detail below.
        val type = (routerParam as? Map<*, *>)?.get("actionType") as? ForeignStockSearchActionType

        vm.actionType.onNext(
            type ?: ForeignStockSearchActionType.Detail
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Both bindings get the view's lifecycle rather than the fragment's, and they are made
        // before super creates the view.
        component.bindLifecycle(viewLifecycleOwner.lifecycle)
        presenter.bindLoadHistory(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        component.bindToolbar(toolbar, owner)
    }
    //endregion
}
