package jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforapp

import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.view.components.tabview.AwaitableTabAction
import jp.ne.alravel.sasanqua.view.components.tabview.BadgeCountHolder
import jp.ne.alravel.sasanqua.view.components.tabview.BorderlessBadgeTabPagerSharedStateOption
import jp.ne.alravel.sasanqua.view.components.tabview.DefaultBadgeCountHolder
import org.kodein.di.Kodein

/**
 * The app notice tab of the notice pager ("modal/notice/noticeForApp"). Its list is loaded by the
 * tab's own presenter, so the pager has nothing to load for it and its badge keeps its count.
 */
class NoticeForAppSharedStateOption : BorderlessBadgeTabPagerSharedStateOption {
    override fun loader(tabPagerSharedState: BadgeCountHolder, kodein: Kodein): AwaitableTabAction =
        object : AwaitableTabAction {
            override suspend fun await() {
            }
        }

    override fun sharedState(): BadgeCountHolder = DefaultBadgeCountHolder()

    override fun setTabPagerSharedState(fragment: Fragment, tabPagerSharedState: BadgeCountHolder) {
    }
}
