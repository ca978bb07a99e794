package jp.ne.alravel.sasanqua.app

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.HttpAuthHandler
import android.webkit.WebView
import android.widget.Button
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.screen.login.LoginFragment
import jp.ne.alravel.sasanqua.view.screen.prelogin.PreLoginFragment
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Shadows.shadowOf
import simplex.laguna.ui.views.CheckBoxContainer
import simplex.laguna.util.initializer.InitializeState
import simplex.laguna.util.initializer.InitializeStateHolder

/**
 * Signs in as the user does: the login button of the pre-login screen, then the sign-in page the
 * login WebView shows, then, on a first sign-in, the terms. Robolectric's WebView shows no page, so
 * its part is played here: the form is posted to the stand-in server and the redirect it answers is
 * handed to the WebView's client, as the WebView does on a device.
 */
object AppSignIn {

    fun signIn(activity: MainActivity, loginId: String = "sample01", password: String = "pass1234") {
        check(AppLauncher.idleUntil { shown<PreLoginFragment>(activity) != null }) { "no pre-login screen" }
        val login = activity.getString(R.string.login)
        views(shown<PreLoginFragment>(activity)!!.requireView()).filterIsInstance<Button>().first { it.text.toString() == login }.performClick()

        var webView: WebView? = null
        check(AppLauncher.idleUntil {
            webView = shown<LoginFragment>(activity)?.view?.let { views(it) }?.filterIsInstance<WebView>()?.firstOrNull()
            webView?.let { shadowOf(it).lastLoadedUrl } != null
        }) { "the login WebView loaded no sign-in page" }
        val page = webView!!
        val authorize = Uri.parse(shadowOf(page).lastLoadedUrl)
        val form = FormBody.Builder()
            .add("state", authorize.getQueryParameter("state").orEmpty())
            .add("text01", loginId)
            .add("password", password)
            .build()
        val request = Request.Builder().url(authorize.buildUpon().clearQuery().build().toString()).post(form).build()
        val redirect = OkHttpClient.Builder().followRedirects(false).build().newCall(request).execute().use { it.header("Location") }
            ?: error("the sign-in page refused $loginId")
        @Suppress("DEPRECATION")
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, redirect)

        // On the first sign-in the start-up waits for the terms to be agreed to.
        var agreed = false
        val state = activity.kodein.direct.instance<InitializeStateHolder>()
        check(AppLauncher.idleUntil(60_000) {
            if (!agreed) agreed = agreeToTheTerms(activity)
            state.stateSubject.value == InitializeState.INITIALIZED
        }) { "the start-up did not finish" }
    }

    /** Ticks the terms' check box and taps Agree if the terms are shown; true once Agree was tapped. */
    private fun agreeToTheTerms(activity: MainActivity): Boolean {
        val terms = AppLauncher.shownFragments(activity.supportFragmentManager)
            .firstOrNull { it.javaClass.simpleName == "FirstInstructionFragment" && it.isResumed }?.view ?: return false
        val title = activity.getString(R.string.firstIntrodution_content_footer_button_title)
        val agree = views(terms).filterIsInstance<Button>().firstOrNull { it.text.toString() == title } ?: return false
        if (!agree.isEnabled) {
            views(terms).filterIsInstance<CheckBoxContainer>().flatMap { views(it) }.firstOrNull { it.hasOnClickListeners() }?.performClick()
            AppLauncher.idleUntil(1_000) { agree.isEnabled }
            // A tap within the tap guard's interval after the previous one is dropped, as on a device.
            Thread.sleep(600)
        }
        return agree.isEnabled && agree.performClick()
    }

    /** The resumed fragment of type [T] shown in [activity], if any. */
    inline fun <reified T : Fragment> shown(activity: MainActivity): T? =
        AppLauncher.shownFragments(activity.supportFragmentManager).filterIsInstance<T>().firstOrNull { it.isResumed }

    /** [view] and all the views below it. */
    fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /** What [web]'s client answers to a sign-in request from another host, then from the proxy. */
    fun authAnswers(web: WebView): List<String> {
        val answers = mutableListOf<String>()
        val handler = object : HttpAuthHandler() {
            override fun proceed(username: String?, password: String?) { answers += "$username:$password" }
            override fun cancel() { answers += "cancel" }
        }
        System.setProperty("http.proxyHost", "proxy.example")
        try {
            shadowOf(web).webViewClient.onReceivedHttpAuthRequest(web, handler, "elsewhere.example", "realm")
            shadowOf(web).webViewClient.onReceivedHttpAuthRequest(web, handler, "proxy.example", "realm")
        } finally {
            System.clearProperty("http.proxyHost")
        }
        return answers
    }
}
