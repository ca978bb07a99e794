package jp.ne.alravel.sasanqua.view.screen.asset.esop

import android.net.Uri
import android.webkit.WebView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.view.screen.asset.AssetScreens
import jp.ne.alravel.sasanqua.view.screen.market.MarketScreens
import jp.ne.alravel.sasanqua.view.screen.order.stock.OrderScreens
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.MarketData

/**
 * The asset tab's ESOP page links the employee stock plan by a login to the provider (the
 * server then holds the link), shows the plan's balance, opens the plan's site and unlinks it.
 */
@RunWith(RobolectricTestRunner::class)
class AssetEsopTest {

    @Test
    fun theUserLinksTheStockPlanSeesItsBalanceAndUnlinksIt() {
        val server = AppLauncher.startServer()
        val account = server.brokerage.accounts.first { it.loginId == "sample01" }
        val activity = AssetScreens.signedIn()
        val page = AssetScreens.openAssetPage<AssetEsopFragment>(activity).requireView()

        Thread.sleep(600)
        MarketScreens.tap(page, activity.getString(R.string.asset_esop_button_auth))
        // The provider's login page: Robolectric's WebView shows none, so the form is posted here and
        // the redirect it answers is handed to the WebView's client, as the WebView does on a device.
        var web: WebView? = null
        assertTrue(AssetScreens.shown(activity).toString(), AppLauncher.idleUntil {
            web = AppLauncher.shownFragments(activity.supportFragmentManager).firstOrNull { it.javaClass.simpleName == "EsopLoginFragment" }
                ?.view?.let { AssetScreens.views(it) }?.filterIsInstance<WebView>()?.firstOrNull()
            web?.let { shadowOf(it).lastLoadedUrl } != null
        })
        val authorize = Uri.parse(shadowOf(web!!).lastLoadedUrl)
        val form = FormBody.Builder().add("state", authorize.getQueryParameter("state").orEmpty())
            .add("text01", "sample01").add("password", "pass1234").build()
        val request = Request.Builder().url(authorize.buildUpon().clearQuery().build().toString()).post(form).build()
        val redirect = OkHttpClient.Builder().followRedirects(false).build().newCall(request).execute().use { it.header("Location") }!!
        @Suppress("DEPRECATION")
        shadowOf(web!!).webViewClient.shouldOverrideUrlLoading(web!!, redirect)

        assertTrue(AppLauncher.idleUntil { account.esopLinked })
        // The login modal covered the page, which is built anew when it closes.
        fun page() = MarketScreens.await<AssetEsopFragment>(activity).requireView()
        fun shows(text: String) = AppLauncher.idleUntil { AssetScreens.shownTexts(page()).any { text in it } }
        assertTrue(shows(activity.getString(R.string.asset_esop_button_sso)))
        // Pulling the page down loads the plan's balance.
        val refresh = AssetScreens.views(page()).filterIsInstance<SwipeRefreshLayout>().first()
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertTrue(AssetScreens.shownTexts(page()).toString(), shows(MarketData.stock("6501")!!.shortName))

        Thread.sleep(600)
        MarketScreens.tap(page(), activity.getString(R.string.asset_esop_button_sso))
        assertNotNull(AssetScreens.openedOnlineService(activity, "esop"))

        Thread.sleep(600)
        MarketScreens.tap(page(), activity.getString(R.string.asset_esop_button_revoke))
        assertEquals(activity.getString(R.string.asset_esop_dialog_message), OrderScreens.closeAlert(activity))
        assertTrue(AppLauncher.idleUntil { !account.esopLinked })
        assertTrue(shows(activity.getString(R.string.asset_esop_button_auth)))
    }
}
