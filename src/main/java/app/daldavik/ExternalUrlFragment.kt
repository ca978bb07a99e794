/*
 * Shows a URL passed through router arguments in a web view inside a modal that cannot be
 * dismissed, with a loading indicator over it. onCreate reads an ExternalUrl from the
 * "lgRouterParam" map, and createView later loads it, so onCreate must run before the view is
 * built or nothing loads. The web view's client pushes true or false into the LoadingStateHolder
 * subject on page start, finish and error, and the loading view's visibility is bound to that
 * subject. Pop-ups that pages open get a detached WebView whose client sends links the user taps
 * to the app's URL opener.
 */
package app.daldavik

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode
import java.io.Serializable
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.bindTo
import simplex.laguna.ui.common.BackPressHandler
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setHeightPx
import simplex.laguna.ui.router.dispatchModalEvent
import simplex.laguna.ui.router.getStringRouterParam
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.NonRedirectWebView
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip

class ExternalUrlFragment : BaseModalFragment(), BackPressHandler, NavigationToolbarListener {
    /**
     * Stays null if the arguments hold no map or the "url" entry is not an ExternalUrl.
     */
    private var externalUrl: ExternalUrl? = null

    // Hands links tapped inside pop-up windows to the external URL opener.
    class ExternalLinkClient(private val fragment: ExternalUrlFragment) : WebViewClient() {
        /**
         * Acts only on navigations started by a user gesture; returning true stops this pop-up
         * view from loading the URL itself.
         */
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?,
        ): Boolean {
            // Comparing with true treats a null request the same as one without a gesture.
            if (request?.hasGesture() == true) {
                val url = request.url?.toString()
                if (url != null) {
                    try {
                        // Any exception from the opener is caught, and the load is still reported
                        // as handled, so the pop-up never loads the link.
                        fragment.createUrlOpener().open(url)
                    } catch (e: Exception) {
                    }
                    return true
                }
            }
            // Loads without a gesture, or with no URL, are left for the pop-up WebView to load
            // itself.
            return false
        }
    }

    override fun isDismissible(): Boolean = false

    /**
     * Used as the toolbar navigation listener in bindToolbar, and dispatches DialogActionType.OK
     * as a modal event.
     */
    private fun onNavigationClick(v: View) {
        dispatchModalEvent(DialogActionType.OK)
    }

    /**
     * Children go into the container in this order: divider, web view, then loading view on top;
     * the container is then attached to ui.
     */
    override fun createView(ui: UiContext<Fragment>): View {
        val rule = ViewStyle.rule()
        val fragmentContainer = StyledFrameLayout(ViewBuilder.contextOf(ui))
        yogaNode(fragmentContainer).setEnabled(true)
        fragmentContainer.applyStyle(rule)

        // 1dp line above the web view
        val divider = LgView(ViewBuilder.contextOf(fragmentContainer))
        yogaNode(divider).setEnabled(true)
        divider.applyStyle(null)
        divider.setHeightPx(dip(divider.context, 1))
        ViewBuilder.addView(fragmentContainer, divider)

        val webView = NonRedirectWebView(ViewBuilder.contextOf(fragmentContainer))
        yogaNode(webView).setEnabled(true)
        webView.applyStyle(null)
        webView.setFlexGrow()
        yogaNode(webView).setHeight(dip(webView.context, 0).toFloat())
        webView.setFlexGrow()
        webView.apply {
            // Skipped when externalUrl is null or url() returns null, which leaves a blank web
            // view.
            externalUrl?.url(requireContext())?.let {
                loadUrl(it)
            }
            settings.apply {
                // Without multiple-window support, WebView never calls onCreateWindow, so the
                // pop-up handling below would not run.
                setSupportMultipleWindows(true)
            }
            webChromeClient = object : WebChromeClient() {
                override fun onCreateWindow(
                    view: WebView?,
                    isDialog: Boolean,
                    isUserGesture: Boolean,
                    resultMsg: Message?,
                ): Boolean {
                    // The new WebView is never added to the layout and only catches the pop-up's
                    // navigation; with no context, returning false refuses the pop-up.
                    view?.context?.let { context ->
                        val newWebView = WebView(context).apply {
                            webViewClient = ExternalLinkClient(this@ExternalUrlFragment)
                        }
                        (resultMsg?.obj as? WebView.WebViewTransport)?.webView = newWebView
                        // Sending the transport message is what makes the platform load the pop-up
                        // into newWebView.
                        resultMsg?.sendToTarget()
                        return true
                    }
                    return false
                }
            }
            webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    loadingStateHolder.loadingState.onNext(true)
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    loadingStateHolder.loadingState.onNext(false)
                }

                // This overload also fires for failed subresources, so any failed resource hides
                // the loader, even while the main page is still loading.
                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?,
                ) {
                    super.onReceivedError(view, request, error)
                    loadingStateHolder.loadingState.onNext(false)
                }
            }
            settings.apply {
                javaScriptEnabled = true
                // A wide viewport with overview mode zooms the page out to fit its width, and the
                // user can then zoom in.
                useWideViewPort = true
                loadWithOverviewMode = true
                builtInZoomControls = true
                setSupportZoom(true)
            }
        }
        ViewBuilder.addView(fragmentContainer, webView)

        val loadingView = LoadingView(ViewBuilder.contextOf(fragmentContainer), LoadingViewUI())
        yogaNode(loadingView).setEnabled(true)
        loadingView.applyStyle(null)
        // Because the subject is a BehaviorSubject, the loading view gets the current value as
        // soon as it is bound.
        bindTo(loadingStateHolder.loadingState, loadingView.loadingVisible).addTo(viewDisposables)
        ViewBuilder.addView(fragmentContainer, loadingView)

        ViewBuilder.addView(ui, fragmentContainer)
        return fragmentContainer
    }

    /**
     * The initialiser runs when the fragment is constructed, so the holder exists before
     * createView's clients use it.
     */
    private val loadingStateHolder: LoadingStateHolder = LoadingStateHolder()

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        (toolbar as? DefaultNavigationToolbar)?.let {
            it.bindNavigationIcon(SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE)
            it.setNavigationOnClickListener(this::onNavigationClick)
        }
        // The title is set even when the toolbar is not a DefaultNavigationToolbar.
        toolbar.title = getStringRouterParam("title")
    }

    /**
     * Empty when the "title" parameter is missing.
     */
    override val screenName: String
        get() = getStringRouterParam("title").orEmpty()

    @Suppress("UNCHECKED_CAST")
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On API 33 and later the typed getSerializable is used, and the older overload below
        // that; both results then go through the same casts.
        externalUrl =
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getSerializable("lgRouterParam", Serializable::class.java)
            } else {
                arguments?.getSerializable("lgRouterParam")
            } as? Map<String, *>)?.get("url") as? ExternalUrl
    }
}
