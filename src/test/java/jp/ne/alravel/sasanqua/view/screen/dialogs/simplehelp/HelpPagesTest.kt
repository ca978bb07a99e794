package jp.ne.alravel.sasanqua.view.screen.dialogs.simplehelp

import android.webkit.WebView
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.app.MainActivity
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.enums.IndicatorType
import jp.ne.alravel.sasanqua.messaging.EntryPoints
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.prelogin.PreLoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import simplex.laguna.ui.extensions.ModalPresentationStyle

/**
 * The help pages the screens open, each with the route and parameters its screen passes:
 * native explanations show their text, web help pages load their page.
 */
@RunWith(RobolectricTestRunner::class)
class HelpPagesTest {

    private fun startApp(): MainActivity {
        AppLauncher.startServer()
        val activity = AppLauncher.startMainActivity(AppLauncher.launcherHandOver())
        assertTrue(AppLauncher.idleUntil { AppSignIn.shown<PreLoginFragment>(activity) != null })
        return activity
    }

    private fun loadedPage(activity: MainActivity, screen: String): String? {
        val page = AppSignIn.views(EntryPoints.awaitScreen(activity, screen).requireView()).filterIsInstance<WebView>().single()
        return shadowOf(page).lastLoadedUrl
    }

    @Test
    fun nativeHelpShowsTheExplanationItIsGiven() {
        val activity = startApp()
        // As the margin holdings screen opens the collateral ratio help.
        val message = StringResources.formatMessage(activity, R.string.M0078)
        activity.router.showModal(
            "modal/collateral_ratio_help",
            mapOf("MESSAGE" to message, "SCREEN_NAME" to "collateral", "ENABLE_AUTO_TRACK_SCREEN" to true),
            ModalPresentationStyle.OVER_FULL_SCREEN
        )
        assertTrue(message in EntryPoints.texts(EntryPoints.awaitScreen(activity, "GenericNativeHelpFragment")))

        // As the weekly letter opens its order-count help: the message and the note below it.
        activity.router.showModal(
            "modal/weekly_letter/orderCount_help",
            mapOf(
                "message" to activity.getString(R.string.weeklyLetter_orderCount_help_message),
                "subMessage" to activity.getString(R.string.weeklyLetter_orderCount_help_sub_message)
            ),
            ModalPresentationStyle.OVER_FULL_SCREEN
        )
        val texts = EntryPoints.texts(EntryPoints.awaitScreen(activity, "WeeklyLetterHelpFragment"))
        assertTrue(texts.containsAll(listOf(activity.getString(R.string.weeklyLetter_orderCount_help_message), activity.getString(R.string.weeklyLetter_orderCount_help_sub_message))))
    }

    @Test
    fun webHelpLoadsThePageOfItsSubject() {
        val activity = startApp()
        // As the chart's indicator settings open the help of an indicator.
        activity.router.showModal("modal/technical_indicator_help", mapOf("indicatorType" to IndicatorType.RSI))
        assertEquals(ExternalUrl.URL_TECHNICAL_CHART_HELP_RSI.url(activity), loadedPage(activity, "ChartSettingHelpFragment"))

        // As the deposit and withdrawal screen opens its help.
        activity.router.showModal(
            "modal/deposit_withdrawal_help",
            mapOf("url" to ExternalUrl.URL_NOMURA_ASSET_TRANSFER_DEPOSIT_MRF_OLS, "title" to "help")
        )
        assertEquals(ExternalUrl.URL_NOMURA_ASSET_TRANSFER_DEPOSIT_MRF_OLS.url(activity), loadedPage(activity, "WebViewFragment"))
    }
}
