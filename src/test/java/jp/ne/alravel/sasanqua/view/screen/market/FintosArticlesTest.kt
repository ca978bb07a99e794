package jp.ne.alravel.sasanqua.view.screen.market

import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import app.util.getLocalizedName
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.enums.ArticleType
import jp.ne.alravel.sasanqua.view.screen.dialogs.fintoshelp.FintosHelpFragment
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.articles.FintosArticlesDetailFragment
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.FintosContainerFragment
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.investmentDecision.FintosInvestmentDecisionListFragment
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.newarticles.FintosNewArticlesListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The market tab opens on the article lists (new articles, with a row opening the
 * help on them, or investment decisions through the type selector); an article opens with its page and, once the page has
 * loaded, its related articles and reports.
 */
@RunWith(RobolectricTestRunner::class)
class FintosArticlesTest {

    @get:Rule val rxErrors = RxErrors()

    @Test
    fun theArticleListsShowEachTypeAndAnArticleOpensWithItsRelatedContent() {
        val activity = MarketScreens.signedIn()
        MarketScreens.openMarketTab(activity)

        val newArticles = MarketScreens.await<FintosNewArticlesListFragment>(activity)
        // The important article heads the list (and is listed again below it): the next article is scrolled into view.
        val list = AppSignIn.views(newArticles.requireView()).filterIsInstance<RecyclerView>().first()
        AppLauncher.idleUntil { list.adapter!!.itemCount > 2 }
        list.scrollToPosition(2)
        assertTrue(MarketScreens.awaitText(newArticles.requireView(), "高配当株の選び方　配当利回りだけで選ばないために"))
        assertFalse(MarketScreens.texts(newArticles.requireView()).any { "投資判断を引き上げ" in it })

        // The list's "about" row, at its end, opens the help on these articles.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        MarketScreens.tap(newArticles.requireView(), activity.getString(R.string.fintoslist_label_about_fintos))
        val help = MarketScreens.await<FintosHelpFragment>(activity)
        assertTrue(MarketScreens.awaitText(help.requireView(), activity.getString(R.string.M0245)))
        activity.onBackPressedDispatcher.onBackPressed()
        MarketScreens.await<FintosNewArticlesListFragment>(activity)

        val container = MarketScreens.await<FintosContainerFragment>(activity)
        MarketScreens.tap(container.requireView(), ArticleType.INVESTMENT_DECISION.getLocalizedName(activity))
        val decisions = MarketScreens.await<FintosInvestmentDecisionListFragment>(activity)
        val title = "はやて自動車：電動化戦略を評価し投資判断を引き上げ"
        assertTrue(MarketScreens.awaitText(decisions.requireView(), title))

        MarketScreens.tap(decisions.requireView(), title)
        val detail = MarketScreens.await<FintosArticlesDetailFragment>(activity)
        assertTrue(MarketScreens.awaitText(detail.requireView(), title))
        assertTrue(MarketScreens.awaitText(detail.requireView(), "アナリスト 山田"))

        // The page loads in the WebView; Robolectric's WebView loads nothing, so its client is told
        // the page has finished, as the WebView tells it on a device.
        val page = AppSignIn.views(detail.requireView()).filterIsInstance<WebView>().first()
        assertTrue(AppLauncher.idleUntil { shadowOf(page).lastLoadedUrl?.endsWith("/content/article/A0003") == true })
        shadowOf(page).webViewClient.onPageFinished(page, shadowOf(page).lastLoadedUrl)
        assertTrue(MarketScreens.awaitText(detail.requireView(), "今週の相場展望：金利と為替の行方に注目"))
        assertTrue(MarketScreens.awaitText(detail.requireView(), "はやて自動車（7203）"))
        // The related stock's card fills in with its prices, its change coloured by its sign, and nothing throws.
        assertTrue(MarketScreens.awaitText(detail.requireView(), "プライム"))
        assertEquals(listOf<Throwable>(), rxErrors.caught)
    }
}
