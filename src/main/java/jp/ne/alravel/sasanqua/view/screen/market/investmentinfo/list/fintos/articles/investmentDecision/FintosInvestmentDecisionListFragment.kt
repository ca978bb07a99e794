/*
 * Hosts the investment-decision article list. It builds the view model, a presenter wired to the
 * DI container, this fragment and a fragment navigator, and a UI object that renders them. View
 * model state and the list's scroll position are saved to and restored from the instance-state
 * Bundle. The scroll position is also captured whenever the view is destroyed and is fed back
 * through a layout change listener on the list.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.investmentDecision

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.AnkoContext
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.recyclerview.RecyclerViewPosition
import jp.ne.alravel.sasanqua.view.extensions.setLayoutChangeCallback
import jp.ne.alravel.sasanqua.view.utils.getFragmentNavigator
import org.kodein.di.newInstance

class FintosInvestmentDecisionListFragment : BaseFragment(), FragmentViewBinder<FintosInvestmentDecisionListUI> {

    private var scrollView: RecyclerView? = null

    val vm by newInstance { FintosInvestmentDecisionViewModel() }
    /**
     * Built lazily on first access, so kodein and the navigator are read only once the presenter
     * is needed; the UI below is created the same way.
     */
    private val presenterLazy = lazy {
        FintosInvestmentDecisionListPresenter(kodein, this, vm, getFragmentNavigator())
    }
    val presenter by presenterLazy

    private val uiLazy = lazy {
        FintosInvestmentDecisionListUI(presenter, vm)
    }
    override val component by uiLazy

    private val scrollPosition = RecyclerViewPosition()

    override fun onDestroyView() {
        super.onDestroyView()
        // The position is read while the list view still exists, and the reference is then dropped
        // so the fragment does not keep a destroyed view.
        scrollPosition.updatePosition(scrollView)
        scrollView = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBundle(INSTANCE_STATE_VM_KEY, vm.saveState())
        scrollPosition.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // FintosInvestmentDecisionListUI assigns this id to the list view; if the two differ,
        // scrollView stays null and no scroll position is tracked.
        scrollView = view.findViewById(R.id.fintos_investment_decision_scroll_view)
        scrollView?.let {
            it.setLayoutChangeCallback(scrollPosition.createLayoutChangeListener())
        }
    }

    override fun createView(ui: AnkoContext<Fragment>): View {
        // Each new view registers the presenter with that view's lifecycle before the view is
        // bound.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super<FragmentViewBinder>.bindView(ui)
    }

    @SuppressLint("MissingSuperCall")
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // View model state is restored before the scroll position, and only when a bundle exists
        // under the key written in onSaveInstanceState.
        savedInstanceState?.getBundle(INSTANCE_STATE_VM_KEY)?.let {
            vm.restoreState(it)
        }
        scrollPosition.restoreState(savedInstanceState)
    }

    companion object {
        private const val INSTANCE_STATE_VM_KEY = "INSTANCE_STATE_VM_KEY"
    }
}
