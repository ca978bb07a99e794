/*
 * Shows an external URL inside a modal: a web view placed under a 1 dp divider, with a loading
 * overlay above it. onCreate reads the URL from the router arguments before createView loads it.
 * The web view's start, finish and error callbacks push true or false into the holder's subject,
 * and that subject is bound to the loading view. Links the user taps go to the URL opener, and the
 * toolbar title and screen name both come from the "title" router parameter.
 */
package app.webview

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import io.reactivex.rxkotlin.addTo
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode
import java.io.Serializable
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.core.rx.bindTo
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.router.getStringRouterParam
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.NonRedirectWebView

class WebViewFragment : BaseModalFragment(), NavigationToolbarListener {

    /**
     * Stays null when the router parameter is missing or is not an ExternalUrl, and then no page
     * is loaded.
     */
    private var externalUrl: ExternalUrl? = null

    private val loadingState = LoadingVisibilityHolder()

    override fun createView(ui: AnkoContext<Fragment>): View {
        val rule = ViewStyle.instance.fragmentContainer
        val frameLayout = StyledFrameLayout(AnkoInternals.getContext(ui))
        frameLayout.yogaNode.setEnabled(true)
        frameLayout.applyStyle(rule)

        val divider = LgView(AnkoInternals.getContext(frameLayout))
        divider.yogaNode.setEnabled(true)
        divider.applyStyle(null)
        divider.setHeight2(divider.dip(1))
        AnkoInternals.addView(frameLayout, divider)

        val webView = NonRedirectWebView(AnkoInternals.getContext(frameLayout))
        webView.yogaNode.setEnabled(true)
        webView.applyStyle(null)
        webView.setFlexGrow2()
        // A zero height together with flex grow lets the web view take the space left in the
        // container after the divider.
        webView.yogaNode.setHeight(webView.dip(0).toFloat())
        webView.setFlexGrow2()
        // Nothing is loaded when externalUrl is null or resolves to no URL for this context.
        externalUrl?.url(requireContext())?.let { webView.loadUrl(it) }

        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                loadingState.loadingVisibility.onNext(true)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                loadingState.loadingVisibility.onNext(false)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Hiding the overlay on error keeps it from staying up when a load fails and no
                // finish event follows.
                loadingState.loadingVisibility.onNext(false)
            }

            /**
             * Links the user taps are handed to the URL opener instead of being
             * loaded in this web view.
             */
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Only navigations started by a user gesture are handed off. Redirects and
                // script-driven loads return false and stay in this web view.
                return if (request?.hasGesture() == true && request.url != null) {
                    val url = request.url.toString()
                    // A failure to open is only logged, and true is still returned, so the web
                    // view does not load that URL either.
                    try {
                        val opener = createUrlOpener(this@WebViewFragment)
                        opener.openUrl(url) // launch external url
                    } catch (e: Exception) {
                        Log.w("WebViewFragment", "Failed to open url: $url", e)
                    }
                    true
                } else {
                    false
                }
            }
        }

        webView.settings.run {
            // Wide viewport and overview mode fit the page to the screen width, and the zoom
            // settings let the user scale the page.
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            builtInZoomControls = true
            setSupportZoom(true)
        }
        AnkoInternals.addView(frameLayout, webView)

        val loadingView = LoadingView(AnkoInternals.getContext(frameLayout), LoadingViewUI())
        loadingView.yogaNode.setEnabled(true)
        loadingView.applyStyle(null)
        (loadingState.loadingVisibility bindTo loadingView.loadingVisible).addTo(viewDisposables)
        AnkoInternals.addView(frameLayout, loadingView)

        AnkoInternals.addView(ui, frameLayout)
        return frameLayout
    }

    /**
     * The router parameters arrive as a serialized map under "lgRouterParam", and the map's "url"
     * entry is used. Any other type at either step yields null through the safe casts.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        externalUrl = (
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    (arguments?.getSerializable("lgRouterParam") as? Map<String, Any>)
                } else { (arguments?.getSerializable("lgRouterParam", Serializable::class.java)
                        as? Map<String, Any>) }
                )?.get("url") as? ExternalUrl
    }

    /**
     * Uses a close icon and takes the title from the router parameter, which may be null.
     */
    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        owner.customizeToolbarForClosableModel(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE)
        toolbar.title = getStringRouterParam("title")
    }

    /**
     * Falls back to an empty string when no title parameter is present.
     */
    override val screenName: String?
        get() = getStringRouterParam("title") ?: ""
}
