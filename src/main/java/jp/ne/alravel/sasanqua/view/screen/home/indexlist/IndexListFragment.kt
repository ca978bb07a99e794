/*
 * Hosts an index list screen whose view comes from IndexListFragmentUI and whose list type is
 * chosen from the tab title. The scroll position survives view recreation and restore: it is read
 * from the RecyclerView when the view is destroyed, written to the saved Bundle, read back on
 * state restore, and reapplied by a layout change listener once the new list lays out.
 */
package jp.ne.alravel.sasanqua.view.screen.home.indexlist

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.recyclerview.RecyclerViewPosition
import jp.ne.alravel.sasanqua.view.extensions.setLayoutChangeCallback
import org.kodein.di.newInstance
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class IndexListFragment : BaseFragment(), FragmentViewBinder<IndexListFragmentUI>, NavigationToolbarListener {
    val vm: IndexListViewModel by newInstance { IndexListViewModel(context) }

    /**
     * Created on first access, so the vm and the router lookup happen at that point; when no
     * router is found, null is passed to the presenter.
     */
    val presenter: IndexListPresenter by lazy {
        IndexListPresenter(
            kodein,
            vm,
            this,
            findRouter()?.bindRouter(this)
        )
    }

    override val component: IndexListFragmentUI by lazy { IndexListFragmentUI(vm, presenter) }

    private val scrollPosition = RecyclerViewPosition()

    private var recyclerView: RecyclerView? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // The position must be read before the reference is dropped, because after this the old
        // list can no longer be queried.
        scrollPosition.updatePosition(recyclerView)
        recyclerView = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        scrollPosition.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.lg_scrollable_index_list_view)
        // The list is found by the id that IndexListFragmentUI assigns to it, so the two must stay
        // in step.
        recyclerView?.setLayoutChangeCallback(scrollPosition.createLayoutChangeListener())
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        component.bindToolbar(toolbar, owner)
    }

    @SuppressLint("MissingSuperCall")
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // the tab title decides which list is shown
        when (title) {
            // If the title matches neither tab string, indexListType keeps whatever value it had
            // before.
            context?.getString(R.string.index_list_tab_index) -> presenter.indexListType = IndexListType.INDEX
            context?.getString(R.string.index_list_tab_fx) -> presenter.indexListType = IndexListType.FX
        }
        scrollPosition.restoreState(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The presenter is registered on the view lifecycle before the base class builds the view.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
