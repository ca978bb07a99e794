package jp.ne.alravel.sasanqua.view.screen.login

import android.app.AlertDialog
import android.content.DialogInterface
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.app.AppLauncher
import jp.ne.alravel.sasanqua.app.AppSignIn
import jp.ne.alravel.sasanqua.app.MainActivity
import jp.ne.alravel.sasanqua.view.screen.prelogin.PreLoginFragment
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Shadows.shadowOf
import simplex.laguna.ui.views.CheckBoxContainer

/** What the start-up and login screens' tests do as their user: alerts, toolbar buttons, a sign-in the start-up then waits after. */
object LoginScreens {

    /** The alert shown now, if any. */
    fun alert(activity: MainActivity): AlertDialog? =
        AppLauncher.shownFragments(activity.supportFragmentManager).filterIsInstance<DialogFragment>()
            .firstNotNullOfOrNull { fragment -> (fragment.dialog as? AlertDialog)?.takeIf { it.isShowing } }

    /** The title of [alert] as shown. */
    fun title(alert: AlertDialog): String = shadowOf(alert).title.toString()

    fun message(alert: AlertDialog): String = shadowOf(alert).message.toString()

    /** Taps the alert's default button (OK). */
    fun ok(alert: AlertDialog) {
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppLauncher.idleUntil(500) { false }
    }

    /** Taps the shown view that reads [text] below [root] (the nearest view that takes the tap). */
    fun tapShown(root: View, text: String) {
        check(AppLauncher.idleUntil { shownLabel(root, text) != null }) { "\"$text\" is not shown:\n" + AppLauncher.dumpViews(root) }
        var view: View? = shownLabel(root, text)
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        AppLauncher.idleUntil(500) { false }
    }

    private fun shownLabel(root: View, text: String): View? =
        AppSignIn.views(root).firstOrNull { it is TextView && it.text.toString() == text && it.isShown }

    /** The toolbar over [screen]: the nearest one found going up from its view. */
    fun toolbarOf(screen: Fragment): Toolbar {
        var parent = screen.requireView().parent as? ViewGroup
        while (parent != null) {
            AppSignIn.views(parent).filterIsInstance<Toolbar>().firstOrNull()?.let { return it }
            parent = parent.parent as? ViewGroup
        }
        error("no toolbar over ${screen.javaClass.simpleName}")
    }

    /** Taps the toolbar's navigation (close) button. */
    fun tapToolbarClose(screen: Fragment) {
        AppSignIn.views(toolbarOf(screen)).first { it is ImageButton && it.hasOnClickListeners() }.performClick()
        AppLauncher.idleUntil(500) { false }
    }

    /**
     * Signs in as [AppSignIn.signIn] does (pre-login's login button, the sign-in page, the terms)
     * but returns once the terms are agreed to (or, with [agree] false, shown), for a start-up
     * that then waits on another step. Returns the terms' view.
     */
    fun signInUpToTheTerms(activity: MainActivity, loginId: String = "sample01", password: String = "pass1234", agree: Boolean = true): View {
        logIn(activity, loginId, password)
        var terms: View? = null
        check(AppLauncher.idleUntil(60_000) {
            terms = AppLauncher.shownFragments(activity.supportFragmentManager).firstOrNull { it.javaClass.simpleName == "FirstInstructionFragment" && it.isResumed }?.view
            terms != null
        }) { "the terms were not shown" }
        if (agree) agreeToTheTerms(activity, terms!!)
        return terms!!
    }

    /** Ticks the terms' check box and taps Agree, as the user does. */
    fun agreeToTheTerms(activity: MainActivity, terms: View) {
        val button = AppSignIn.views(terms).filterIsInstance<Button>().first { it.text.toString() == activity.getString(R.string.firstIntrodution_content_footer_button_title) }
        val box = AppSignIn.views(terms).filterIsInstance<CheckBoxContainer>().flatMap { AppSignIn.views(it) }.first { it.hasOnClickListeners() }
        // A tap within the tap guard's interval after the previous one is dropped, as on a device: wait, then tap until it is taken.
        repeat(5) {
            if (!button.isEnabled) {
                Thread.sleep(600)
                box.performClick()
                AppLauncher.idleUntil(1_000) { button.isEnabled }
            }
        }
        check(button.isEnabled) { "Agree is not enabled" }
        Thread.sleep(600)
        button.performClick()
        AppLauncher.idleUntil(500) { false }
    }

    /** Logs in from the pre-login screen: its login button, then the sign-in page the login WebView shows. */
    fun logIn(activity: MainActivity, loginId: String = "sample01", password: String = "pass1234") {
        check(AppLauncher.idleUntil { AppSignIn.shown<PreLoginFragment>(activity) != null }) { "no pre-login screen" }
        val login = activity.getString(R.string.login)
        AppSignIn.views(AppSignIn.shown<PreLoginFragment>(activity)!!.requireView()).filterIsInstance<Button>().first { it.text.toString() == login }.performClick()
        var webView: WebView? = null
        check(AppLauncher.idleUntil {
            webView = AppSignIn.shown<LoginFragment>(activity)?.view?.let { AppSignIn.views(it) }?.filterIsInstance<WebView>()?.firstOrNull()
            webView?.let { shadowOf(it).lastLoadedUrl } != null
        }) { "the login WebView loaded no sign-in page" }
        val authorize = Uri.parse(shadowOf(webView!!).lastLoadedUrl)
        val form = FormBody.Builder().add("state", authorize.getQueryParameter("state").orEmpty()).add("text01", loginId).add("password", password).build()
        val request = Request.Builder().url(authorize.buildUpon().clearQuery().build().toString()).post(form).build()
        val redirect = OkHttpClient.Builder().followRedirects(false).build().newCall(request).execute().use { it.header("Location") }
            ?: error("the sign-in page refused $loginId")
        @Suppress("DEPRECATION")
        shadowOf(webView!!).webViewClient.shouldOverrideUrlLoading(webView!!, redirect)
    }
}
