/*
 * Checks that the app's link URIs resolve to LauncherActivity through the package manager. It also
 * checks that article and asset links, started with sign-in against the local server, reach the
 * screen they name.
 */
package app.binding.messageconverter

import android.content.Intent
import android.net.Uri
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.LauncherActivity
import jp.ne.alravel.sasanqua.messaging.EntryPoints
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.MarketData

/** A link into the app starts it and, once the user has signed in, lands on the content it names. */
@RunWith(RobolectricTestRunner::class)
class LinkEntryTest {

    /**
     * The link intent carries the BROWSABLE category that browsers add, so resolving it tests the
     * intent filters as a tapped link would.
     */
    private fun link(uri: String) = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE)

    @Test
    fun theAppsLinksStartTheLauncher() {
        val packageManager = RuntimeEnvironment.getApplication().packageManager
        for (uri in listOf("com.example.securitiesapp://portal.securities.example/weeklyletter", "https://securitiesapp.link.example/asset")) {
            assertEquals(LauncherActivity::class.java.name, packageManager.resolveActivity(link(uri), 0)?.activityInfo?.name)
        }
        // A host the app does not declare resolves to no activity.
        assertEquals(null, packageManager.resolveActivity(link("https://example.com/asset"), 0)?.activityInfo?.name)
    }

    @Test
    fun anArticleLinkOpensTheArticleAfterSignIn() {
        AppLauncher.startServer()
        val article = MarketData.articles.first()
        val activity = EntryPoints.startAndSignIn(link("com.example.securitiesapp://portal.securities.example/article?id=${article.id}"))

        val detail = EntryPoints.awaitScreen(activity, "FintosArticlesDetailFragment")
        // assertTrue takes idleUntil's result, so the test fails if no text of the detail screen
        // ever contains the article's title.
        assertTrue(AppLauncher.idleUntil { EntryPoints.texts(detail).any { article.title in it } })
    }

    @Test
    fun theAssetLinkOpensTheStockHoldingsTab() {
        AppLauncher.startServer()
        val activity = EntryPoints.startAndSignIn(link("https://securitiesapp.link.example/asset"))

        EntryPoints.awaitScreen(activity, "CyveTraFragment")
    }
}
