/*
 * Modal fragment for branch notices. The state, the presenter and the UI are each created lazily,
 * in that dependency order, the first time something reads them. The presenter receives kodein,
 * the state, this fragment and a URL opener bound to it. The UI receives the state and the
 * presenter.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.branchnotice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.service.FragmentUrlOpener
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import simplex.laguna.ui.common.NavigationToolbarListener

class BranchNoticeFragment: BaseModalFragment(), FragmentViewBinder<BranchNoticeFragmentUI>, NavigationToolbarListener {
    override val disposableHolder: BranchNoticeFragmentUI
        get() = fragmentUi

    override val screenName: String get() {
        return getString(R.string.notice_title_branchNotice)
    }

    /**
     * This is built on first use and needs an attached fragment, because requireContext throws
     * otherwise.
     */
    val viewModel : BranchNoticeState by lazy {
        BranchNoticeState(requireContext())
    }

    val presenter : BranchNoticePresenter by lazy {
         BranchNoticePresenter(
             kodein,
             viewModel,
             this,
             FragmentUrlOpener(this)
         )
    }

    private val fragmentUi by lazy {
        BranchNoticeFragmentUI(viewModel, presenter)
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        disposableHolder.bindToolbar(toolbar, owner)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view lifecycle is handed to the presenter before the base class creates the view.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
