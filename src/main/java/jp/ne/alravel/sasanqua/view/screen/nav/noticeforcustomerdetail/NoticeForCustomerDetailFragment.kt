/*
 * Fragment for a customer notice detail. It creates the view model store and the presenter, then
 * builds the UI component lazily from both. When view state is restored it reads the id, announce
 * time and importance flag from the router and asks the presenter to show the notice. The
 * presenter is tied to the view lifecycle rather than the fragment's own lifecycle.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.noticeforcustomerdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.service.FragmentUrlOpener
import jp.ne.alravel.sasanqua.view.BaseFragment
import jp.ne.alravel.sasanqua.view.FragmentViewBinder
import org.kodein.di.newInstance
import simplex.laguna.ui.router.getBooleanRouterParam
import simplex.laguna.ui.router.getStringRouterParam

class NoticeForCustomerDetailFragment : BaseFragment(),
    FragmentViewBinder<NoticeForCustomerDetailUI> {

  override val component: NoticeForCustomerDetailUI
      by lazy { NoticeForCustomerDetailUI(store, presenter) }

  override val screenName: String
      get() = "${context?.getString(R.string.notice_title_noticeForCustomer)}" +
          "(${context?.getString(R.string.notice_detail_title)})"

  /**
   * The store is created eagerly, so the lazy component and the presenter share this one instance.
   */
  private val store = NoticeForCustomerDetailViewModel()

  private val presenter: NoticeForCustomerDetailPresenter by newInstance {
    // The fragment is passed both directly and wrapped in FragmentUrlOpener, so the presenter can
    // use it as a host and as a URL opener.
    NoticeForCustomerDetailPresenter(
        kodein,
        store,
        this@NoticeForCustomerDetailFragment,
        FragmentUrlOpener(this@NoticeForCustomerDetailFragment)
    )
  }

  /**
   * onViewStateRestored runs every time the view is created again, so the detail is requested anew
   * for each new view.
   */
  override fun onViewStateRestored(savedInstanceState: Bundle?) {
    super.onViewStateRestored(savedInstanceState)
    val id = getStringRouterParam("id")
    val announceDateTime = getStringRouterParam("announceDateTime")
    val isImportant = getBooleanRouterParam("isImportant")
    presenter.showNoticeDetail(id, announceDateTime, isImportant)
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    // This registers with the lifecycle of the current view, before super builds the view.
    presenter.observeViewLifecycle(viewLifecycleOwner.lifecycle)
    return super.onCreateView(inflater, container, savedInstanceState)
  }
}
