package jp.ne.alravel.sasanqua.view.screen.market

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.report.ValvoBexPreviewFragment
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.ValvoBexFragment
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.status.GalroTixViewingConditionAndStatusFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Jobs 47 and 48: the market tab's report page lists the analyst reports and links to the user's
 * viewing status; a report opens its preview with its summary.
 */
@RunWith(RobolectricTestRunner::class)
class AnalystReportTest {

    @Test
    fun theReportPageListsTheReportsShowsTheViewingStatusAndOpensAPreview() {
        val activity = MarketScreens.signedIn()
        val pager = MarketScreens.openMarketTab(activity)
        val reports = MarketScreens.swipeTo<ValvoBexFragment>(activity, pager)
        val list = reports.requireView()
        assertTrue(MarketScreens.awaitText(list, "はやて自動車（7203）"))
        assertTrue(MarketScreens.awaitText(list, "日本株ストラテジー"))

        MarketScreens.tap(list, activity.getString(R.string.fintos_report_viewing_condition_title))
        val status = MarketScreens.await<GalroTixViewingConditionAndStatusFragment>(activity)
        assertTrue(MarketScreens.awaitText(status.requireView(), activity.getString(R.string.analyst_report_status_enable)))
        activity.onBackPressedDispatcher.onBackPressed()

        MarketScreens.tap(MarketScreens.await<ValvoBexFragment>(activity).requireView(), "はやて自動車（7203）")
        val preview = MarketScreens.await<ValvoBexPreviewFragment>(activity)
        assertTrue(MarketScreens.awaitText(preview.requireView(), "電動化で収益基盤を強化"))
        assertTrue(MarketScreens.awaitText(preview.requireView(), "電動車の販売台数が想定を上回って推移している。目標株価を引き上げる。"))
    }
}
