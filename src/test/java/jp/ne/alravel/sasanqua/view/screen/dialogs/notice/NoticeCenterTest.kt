package jp.ne.alravel.sasanqua.view.screen.dialogs.notice

import android.os.Looper
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.app.MainActivity
import jp.ne.alravel.sasanqua.messaging.EntryPoints
import jp.ne.alravel.sasanqua.view.components.tabview.BorderlessBadgeTabPagerFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.branchnotice.BranchNoticeFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.companynotice.CompanyNoticeFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforapp.NoticeForAppFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.noticeforcustomer.NoticeForCustomerFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.notice.tradingnotice.TradingNoticeFragment
import jp.ne.alravel.sasanqua.view.screen.market.MarketScreens
import jp.ne.alravel.sasanqua.view.screen.nav.announcementdetail.AnnouncementDetailFragment
import jp.ne.alravel.sasanqua.view.screen.nav.noticedetail.NoticeDetailFragment
import jp.ne.alravel.sasanqua.view.screen.nav.noticeforcustomerdetail.NoticeForCustomerDetailFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import simplex.laguna.ui.extensions.ModalPresentationStyle
import standin.server.Account
import java.time.Duration

/**
 * The notice centre, opened from the side menu's News button. Its tabs list the
 * app notices and announcements, the notices addressed to the customer, and the trading, company
 * and branch notices the server holds; a notice opens its detail.
 */
@RunWith(RobolectricTestRunner::class)
class NoticeCenterTest {

    private lateinit var account: Account

    /** Signs in, opens the side menu as the home screen's menu button does and taps News. */
    private fun openNoticeCenter(): MainActivity {
        val server = AppLauncher.startServer()
        account = server.brokerage.accounts.first { it.loginId == "sample01" }
        val activity = AppLauncher.startMainActivity(AppLauncher.launcherHandOver())
        AppSignIn.signIn(activity)
        activity.router.showModal("modal/menu", mapOf("naviBarHeight" to 0), ModalPresentationStyle.OVER_FULL_SCREEN)
        val menu = EntryPoints.awaitScreen(activity, "MenuFragment").requireView()
        settle()
        MarketScreens.tap(menu, activity.getString(R.string.menu_button_news))
        // The menu slides out before the notice centre opens.
        settle()
        return activity
    }

    /** Moves the main looper's clock on, so slide animations finish. */
    private fun settle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    /** Shows page [index] of the notice centre's pager, as a swipe does. */
    private fun showPage(activity: MainActivity, index: Int) {
        val pager = MarketScreens.await<BorderlessBadgeTabPagerFragment>(activity)
        val viewPager = AppSignIn.views(pager.requireView()).filterIsInstance<ViewPager2>().first()
        viewPager.currentItem = index
        AppLauncher.idleUntil(1_000) { false }
    }

    @Test
    fun appNoticesAreListedAndOpenTheirDetail() {
        val activity = openNoticeCenter()
        val screen = MarketScreens.await<NoticeForAppFragment>(activity).requireView()
        // The app notices of the server (urgent and normal ones); the trading notice is not one.
        assertTrue(MarketScreens.awaitText(screen, "システムメンテナンスのお知らせ"))
        assertTrue(MarketScreens.awaitText(screen, "アプリの新機能のご案内"))
        assertTrue("the rows have no height", AppLauncher.hasSize(screen, "アプリの新機能のご案内"))
        assertFalse(MarketScreens.texts(screen).contains("取引ルール変更のお知らせ"))

        MarketScreens.tap(screen, "アプリの新機能のご案内")
        val detail = MarketScreens.await<NoticeDetailFragment>(activity).requireView()
        assertTrue(MarketScreens.awaitText(detail, "株価アラートで値上がり率を指定できるようになりました。"))
    }

    @Test
    fun announcementsAreTheSecondListAndOpenTheirDetail() {
        val activity = openNoticeCenter()
        val screen = MarketScreens.await<NoticeForAppFragment>(activity).requireView()
        assertTrue(MarketScreens.awaitText(screen, "アプリの新機能のご案内"))
        // The switch above the list shows the announcements instead of the notices.
        MarketScreens.tap(screen, "Announcement")
        MarketScreens.tap(screen, "システムメンテナンスのお知らせ")
        val announcement = MarketScreens.await<AnnouncementDetailFragment>(activity).requireView()
        assertTrue(MarketScreens.awaitText(announcement, "今週末の深夜に、システムメンテナンスを行います。"))
    }

    @Test
    fun customerNoticesAreListedAndReadingOneMarksItReadOnTheServer() {
        val activity = openNoticeCenter()
        showPage(activity, 1)
        val screen = MarketScreens.await<NoticeForCustomerFragment>(activity).requireView()
        assertTrue(MarketScreens.awaitText(screen, "お取引報告書を交付しました"))
        assertTrue("the rows have no height", AppLauncher.hasSize(screen, "お取引報告書を交付しました"))
        assertFalse("NT0006" in account.readNotices)

        MarketScreens.tap(screen, "お取引報告書を交付しました")
        val detail = MarketScreens.await<NoticeForCustomerDetailFragment>(activity).requireView()
        assertTrue(MarketScreens.awaitText(detail, "電子交付サービスでご確認いただけます。"))
        assertTrue(AppLauncher.idleUntil { "NT0006" in account.readNotices })
    }

    @Test
    fun tradingCompanyAndBranchNoticesHaveATabEach() {
        val activity = openNoticeCenter()
        showPage(activity, 2)
        val trading: View = MarketScreens.await<TradingNoticeFragment>(activity).requireView()
        assertTrue(MarketScreens.awaitText(trading, "取引ルール変更のお知らせ"))
        assertTrue("the rows have no height", AppLauncher.hasSize(trading, "取引ルール変更のお知らせ"))
        // The note under the list reads as sentences: its lead-in ends before "See the ...".
        assertTrue(MarketScreens.texts(trading).any { Regex("""\w\. See the Online service""").containsMatchIn(it) })
        showPage(activity, 3)
        val company: View = MarketScreens.await<CompanyNoticeFragment>(activity).requireView()
        assertTrue(MarketScreens.awaitText(company, "ご登録情報の確認のお願い"))
        assertTrue("the rows have no height", AppLauncher.hasSize(company, "ご登録情報の確認のお願い"))
        showPage(activity, 4)
        val branch: View = MarketScreens.await<BranchNoticeFragment>(activity).requireView()
        assertTrue(MarketScreens.awaitText(branch, "支店からのお知らせ"))
        assertTrue("the rows have no height", AppLauncher.hasSize(branch, "支店からのお知らせ"))
    }
}
