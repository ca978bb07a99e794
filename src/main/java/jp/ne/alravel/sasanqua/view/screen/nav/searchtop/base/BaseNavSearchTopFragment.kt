/*
 * A base fragment for search-top screens that leaves the choice of view model, presenter and UI
 * component to subclasses through three factory methods. Each of the three is created through the
 * dependency container on first access. On creation the view model is registered. Each time a view
 * is created, the component and presenter are bound to that view's lifecycle, and toolbar setup is
 * handed to the component.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.searchtop.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import simplex.laguna.ui.common.BackGuard
import simplex.laguna.ui.common.NavigationToolbarListener
import org.kodein.di.newInstance

abstract class BaseNavSearchTopFragment<VM : BaseNavSearchTopViewModel, P : BaseNavSearchTopPresenter<VM>, C : BaseNavSearchTopFragmentUI<VM>> :
        BaseModalFragment(), FragmentViewBinder<BaseNavSearchTopFragmentUI<VM>>, NavigationToolbarListener,
        BackGuard {

    /**
     * The factories run lazily, only when a property is first read.
     */
    val vm: VM by newInstance { createViewModel() }
    val viewModel: VM get() = vm
    val presenter: P by newInstance { createPresenter() }
    override val component: C by newInstance { createComponent() }

    abstract fun createViewModel(): VM
    abstract fun createPresenter(): P
    abstract fun createComponent(): C


    override val screenName: String? get() = getString(R.string.search_top_title)

    /**
     * The component's setupToolbar does nothing unless a subclass overrides it.
     */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment): Unit = component.setupToolbar(toolbar, owner)

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is registered only after super.onCreate has run.
        this.registerRxStateViewModel(vm)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Binding happens before super builds the view, so a recreated view rebinds both to its
        // new viewLifecycleOwner instead of the fragment's own lifecycle.
        component.bindLifecycle(viewLifecycleOwner.lifecycle)
        presenter.bindLifecycle(viewLifecycleOwner.lifecycle)

        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
