package jp.ne.alravel.sasanqua.view.screen.market

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.report.ValvoBexPreviewFragment
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.ValvoBexFragment
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.galrotix.status.GalroTixViewingConditionAndStatusFragment
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.report.pdf.GalroTixPdfViewFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The market tab's report page lists the analyst reports and links to the user's
 * viewing status; a report opens its preview with its summary. The preview's PDF button
 * downloads the full report into the app's cache for the in-app viewer, and leaving the viewer
 * deletes the file.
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
        // The first page lists the company reports (the strategy report is under "Information").
        assertTrue(MarketScreens.awaitText(list, "ほしぞら電子（6758）"))

        MarketScreens.tap(list, activity.getString(R.string.fintos_report_viewing_condition_title))
        val status = MarketScreens.await<GalroTixViewingConditionAndStatusFragment>(activity)
        assertTrue(MarketScreens.awaitText(status.requireView(), activity.getString(R.string.analyst_report_status_enable)))
        activity.onBackPressedDispatcher.onBackPressed()

        MarketScreens.tap(MarketScreens.await<ValvoBexFragment>(activity).requireView(), "はやて自動車（7203）")
        val preview = MarketScreens.await<ValvoBexPreviewFragment>(activity)
        assertTrue(MarketScreens.awaitText(preview.requireView(), "電動化で収益基盤を強化"))
        assertTrue(MarketScreens.awaitText(preview.requireView(), "電動車の販売台数が想定を上回って推移している。目標株価を引き上げる。"))
    }

    @Test
    fun thePdfButtonDownloadsTheFullReportAndLeavingTheViewerDeletesIt() {
        val activity = MarketScreens.signedIn()
        val pager = MarketScreens.openMarketTab(activity)
        val reports = MarketScreens.swipeTo<ValvoBexFragment>(activity, pager)
        MarketScreens.tap(reports.requireView(), "はやて自動車（7203）")
        val preview = MarketScreens.await<ValvoBexPreviewFragment>(activity)

        MarketScreens.tap(preview.requireView(), activity.getString(R.string.analyst_report_see_pdf))
        MarketScreens.await<GalroTixPdfViewFragment>(activity)
        // The viewer downloads the report into the cache directory under a temporary name.
        fun downloaded(): List<File> =
            activity.cacheDir.listFiles { f -> f.name.startsWith("analyst_report_") && f.name.endsWith(".pdf") }?.toList().orEmpty()
        assertTrue("the report PDF was not downloaded", jp.ne.alravel.sasanqua.app.AppLauncher.idleUntil { downloaded().isNotEmpty() })
        val file = downloaded().single()
        assertTrue(file.readBytes().decodeToString().startsWith("%PDF"))

        activity.onBackPressedDispatcher.onBackPressed()
        MarketScreens.await<ValvoBexPreviewFragment>(activity)
        assertTrue("the cached PDF was not deleted", jp.ne.alravel.sasanqua.app.AppLauncher.idleUntil { !file.exists() })
        assertFalse(file.exists())
    }
}
