package jp.ne.alravel.sasanqua.view.screen.market

import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.news.ForeignStockDetailNewsFragment
import jp.ne.alravel.sasanqua.view.screen.dialogs.foreignnews.ForeignNewsDetailFragment
import jp.ne.alravel.sasanqua.view.screen.stock.StockScreens
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A news item of a foreign stock's news list opens the full news (the domestic news
 * detail is opened by WeeklyLetterTest).
 */
@RunWith(RobolectricTestRunner::class)
class NewsDetailTest {

    @Test
    fun aForeignStocksNewsItemOpensTheFullNews() {
        val activity = StockScreens.signedIn()
        val detail = StockScreens.openForeignDetail(activity)
        val news = StockScreens.page<ForeignStockDetailNewsFragment>(activity, detail)
        // The news rows take guarded taps.
        Thread.sleep(600)
        MarketScreens.tap(news.requireView(), "ノヴァ・システムズ、新製品を発表")
        val item = MarketScreens.await<ForeignNewsDetailFragment>(activity).requireView()
        assertTrue(MarketScreens.awaitText(item, "ノヴァ・システムズ、新製品を発表"))
        assertTrue(MarketScreens.awaitText(item, "ノヴァ・システムズ（NOVA）に関するニュースです。"))
    }
}
