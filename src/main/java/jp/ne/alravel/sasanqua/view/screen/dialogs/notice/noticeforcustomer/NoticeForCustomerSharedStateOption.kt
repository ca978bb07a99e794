package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforcustomer

import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.view.components.tabview.AwaitableTabAction
import jp.ne.alravel.sasanqua.view.components.tabview.BadgeCountHolder
import jp.ne.alravel.sasanqua.view.components.tabview.BorderlessBadgeTabPagerSharedStateOption
import org.kodein.di.Kodein

/**
 * The customer notice tab of the notice pager ("modal/notice/noticeForCustomer"): its badge and
 * contents live in a NoticeForCustomerSharedState, which the pager's loader fills.
 */
class NoticeForCustomerSharedStateOption : BorderlessBadgeTabPagerSharedStateOption {
    override fun loader(tabPagerSharedState: BadgeCountHolder, kodein: Kodein): AwaitableTabAction =
        NoticeForCustomerPresenter2(tabPagerSharedState as? NoticeForCustomerSharedState, kodein)

    override fun sharedState(): BadgeCountHolder = NoticeForCustomerSharedState()

    override fun setTabPagerSharedState(fragment: Fragment, tabPagerSharedState: BadgeCountHolder) {
        // The tab's list shows the contents the pager's loader put in the shared state.
        (fragment as? NoticeForCustomerFragment)?.viewModel?.sharedState =
            tabPagerSharedState as? NoticeForCustomerSharedState
    }
}
