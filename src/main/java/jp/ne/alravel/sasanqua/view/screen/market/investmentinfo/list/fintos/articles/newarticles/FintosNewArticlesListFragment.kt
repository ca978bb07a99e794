/*
 * Hosts the new-articles list screen by creating a view model, a presenter and a UI component on
 * first use. The presenter is given the view model and the router found for this fragment, and the
 * UI is built from both. The view model's state and the list's scroll position are saved into the
 * instance-state bundle and restored from it. The presenter and UI are tied to the view lifecycle
 * in onCreateView, before the base class builds the view. The list is then looked up by the id the
 * UI assigns to it, and its position is captured when the view is destroyed.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.newarticles

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.recyclerview.RecyclerViewPosition
import jp.ne.alravel.sasanqua.view.extensions.setLayoutChangeCallback

import org.kodein.di.newInstance

import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class FintosNewArticlesListFragment :
    BaseFragment(),
    FragmentViewBinder<FintosNewArticlesListUI> {

    val vm: FintosNewArticlesViewModel by newInstance { FintosNewArticlesViewModel() }

    val presenter: FintosNewArticlesListPresenter by lazy {
        // findRouter may return null, in which case the presenter is built with no router.
        FintosNewArticlesListPresenter(kodein, this, vm, findRouter()?.bindRouter(this))
    }

    override val component: FintosNewArticlesListUI by lazy {
        FintosNewArticlesListUI(presenter, vm)
    }

    private var recyclerView: RecyclerView? = null

    private var recyclerViewPosition = RecyclerViewPosition()

    /** ViewModel Stateの復元/保存. */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a recreated fragment has a bundle, and even then restoreState is skipped when no
        // view model bundle was stored under the key.
        if (savedInstanceState != null) {
            savedInstanceState
                .getBundle(INSTANCE_STATE_VM_KEY)
                ?.let { vm.restoreState(it) }
        }
        recyclerViewPosition.restoreState(savedInstanceState)
    }

    /** ViewModel Stateの復元/保存. */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBundle(INSTANCE_STATE_VM_KEY, vm.saveState())
        recyclerViewPosition.saveState(outState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // プレゼンターと UI を View のライフサイクルに紐づける
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        component.bindLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This id is the one the UI sets on its list view, so the two must match for position
        // tracking to work.
        recyclerView = view.findViewById(R.id.fintos_new_articles_scroll_view)
        recyclerView?.setLayoutChangeCallback(recyclerViewPosition.createLayoutChangeListener())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Capture the position before the reference is cleared, so it can be saved or reapplied to
        // the next view; clearing it stops the fragment from holding a destroyed view.
        recyclerViewPosition.updatePosition(recyclerView)
        recyclerView = null
    }

    companion object {
        private const val INSTANCE_STATE_VM_KEY = "INSTANCE_STATE_VM_KEY"
    }
}
