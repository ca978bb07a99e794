/*
 * Hosts the trading notice modal. It creates the view model and a presenter built from the DI
 * container, that view model, the fragment itself and a URL opener. A UI component is made from
 * the view model and presenter. Toolbar binding is handed to that component, and the presenter is
 * tied to the view lifecycle when the view is created.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.tradingnotice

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

class TradingNoticeFragment :
    BaseModalFragment(),
    FragmentViewBinder<TradingNoticeFragmentUI>,
    NavigationToolbarListener {

    override val screenName: String get() = getString(R.string.notice_title_tradingNotice)

    /**
     * newInstance builds a separate TradingNoticeViewModel for each fragment instance rather than
     * fetching a shared one.
     */
    val vm by newInstance { TradingNoticeViewModel() }
    val presenter by lazy { TradingNoticePresenter(kodein, vm, this, FragmentUrlOpener(this)) }

    override val component: TradingNoticeFragmentUI by lazy {
        TradingNoticeFragmentUI(vm, presenter)
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        component.bindToolbar(toolbar, owner)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The presenter observes the view's lifecycle, not the fragment's, so it follows each view
        // creation and destruction. This is registered before the superclass builds the view.
        presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
