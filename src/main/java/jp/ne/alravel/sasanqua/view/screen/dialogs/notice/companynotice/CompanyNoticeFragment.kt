/*
 * Hosts the company notice screen as a modal. It builds the view model, then a presenter over it,
 * then the UI component that renders both, and it hands toolbar setup to that component. The
 * presenter is bound to the view lifecycle in onCreateView, before the base class creates the
 * view.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.companynotice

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
import org.kodein.di.newInstance
import simplex.laguna.ui.common.NavigationToolbarListener

class CompanyNoticeFragment : BaseModalFragment(), FragmentViewBinder<CompanyNoticeFragmentUI>,
    NavigationToolbarListener {

    override val screenName: String
        get() = getString(R.string.notice_title_companyNotice)

    /**
     * The context is read when the delegate first builds the view model, so the fragment must be
     * attached by then.
     */
    val vm by newInstance { CompanyNoticeViewModel(requireContext()) }

    val presenter by lazy {
        CompanyNoticePresenter(kodein, vm, this, FragmentUrlOpener(this))
    }

    override val component by lazy { CompanyNoticeFragmentUI(vm, presenter) }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        component.bindToolbar(toolbar, owner)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This uses the view's lifecycle rather than the fragment's own, so the presenter follows
        // each view instance the fragment creates.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
