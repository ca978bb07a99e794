/*
 * Hosts the customer notice list as a modal screen, tying a view model, a presenter and the
 * code-built UI together and keeping the list's scroll position across view rebuilds and saved
 * state. The presenter and UI are created lazily on first use. The presenter starts observing the
 * view lifecycle in onCreateView. recyclerViewPosition is restored in onCreate, fed by a
 * layout-change listener while a view exists, captured in onDestroyView and written out in
 * onSaveInstanceState.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforcustomer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import jp.ne.alravel.sasanqua.view.components.recyclerview.RecyclerViewPosition
import jp.ne.alravel.sasanqua.view.extensions.setLayoutChangeCallback
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.router.bindRouter
import simplex.laguna.ui.router.findRouter

class NoticeForCustomerFragment : BaseModalFragment(), FragmentViewBinder<NoticeForCustomerFragmentUI>, NavigationToolbarListener {

    val viewModel by lazy { NoticeForCustomerViewModel(context) }

    /**
     * Built on first access, which onCreateView forces at the latest; requireContext means this
     * must happen while the fragment is attached, and the router argument is null when findRouter
     * finds none.
     */
    val presenter: NoticeForCustomerPresenter by lazy {
        NoticeForCustomerPresenter(
            kodein,
            requireContext(),
            viewModel,
            this,
            findRouter()?.bindRouter(this)
        )
    }

    private var recyclerViewPosition = RecyclerViewPosition()

    private var recyclerView: RecyclerView? = null

    override val component by lazy { NoticeForCustomerFragmentUI(viewModel, presenter) }

    override val screenName: String
        get() = getString(R.string.notice_title_noticeForCustomer)

    override fun onDestroyView() {
        super.onDestroyView()
        // Captures the position before the reference is dropped; onSaveInstanceState can run after
        // the view is gone, and then this captured value is what gets saved.
        recyclerViewPosition.updatePosition(recyclerView)
        recyclerView = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        recyclerViewPosition.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The id is assigned to the list view in NoticeForCustomerFragmentUI.createView.
        recyclerView = view.findViewById(R.id.notice_for_customer_list_view)
        recyclerView?.setLayoutChangeCallback(recyclerViewPosition.createLayoutChangeListener())
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) = component.bindToolbar(toolbar, owner)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // savedInstanceState is null on a first launch.
        recyclerViewPosition.restoreState(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Called before super so the presenter follows the view lifecycle from here on; this
        // access also creates the presenter if nothing has touched it yet.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
