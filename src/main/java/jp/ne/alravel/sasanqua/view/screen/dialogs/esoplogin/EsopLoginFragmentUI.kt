/*
 * Builds the login screen as a Yoga layout with a web view followed by a loading view, and wires
 * both to the view model and presenter. The web view follows vm.webViewVisible and loads the URL
 * carried by each vm.webRequest emission. Its client sends events to the presenter: a finished
 * page stops loading, and each navigation is parsed into a URL and checked. If an auth code is
 * required, the loading view is hidden and the flow is cancelled; otherwise the redirect is
 * handled. Every subscription is added to the lifecycle disposable.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.esoplogin

import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo

import java.net.MalformedURLException
import java.net.URL

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip

import simplex.laguna.core.rx.bindTo
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyStyleAttribute
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.lgDefaultWebView
import simplex.laguna.ui.views.lgLoadingView
import simplex.laguna.ui.views.lgYogaLayout

import kc.yogaNode as yoga

class EsopLoginFragmentUI(
    private val vm: EsopLoginViewModel,
    private val presenter: EsopLoginPresenter
) : LifecycleDisposables(), NavigationToolbarListener {

    override fun createView(ui: AnkoContext<Any>): View {
        val styleRule = ViewStyle.Instance.fragmentContainer
        return ui.lgYogaLayout(styleRule) {
            lgDefaultWebView {
                setFlexGrow()
                // A zero height together with flex grow makes the web view fill the space left in
                // the container instead of sizing to its content.
                yoga.setHeight(dip(0).toFloat())
                vm.webViewVisible.subscribe(yogaVisibility()).addTo(disposable)
                applyStyleAttribute("flex-grow")
                // Only the pair's first element is used. A null value or a null URL loads nothing.
                vm.webRequest.subscribe {
                    it.value?.let { request ->
                        request.first?.let { url ->
                            loadUrl(url.toString())
                        }
                    }
                }.addTo(disposable)
                // Both shouldOverrideUrlLoading overloads run the same steps, so a change to one
                // must be mirrored in the other.
                webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        Log.i("onPageFinished", url ?: "")
                        presenter.stopLoading()
                    }

                    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                        super.onPageStarted(view, url, favicon)
                        Log.i("onPageStarted", url ?: "")
                    }

                    override fun shouldOverrideUrlLoading(
                        view: WebView,
                        request: WebResourceRequest
                    ): Boolean {
                        // A malformed address leaves url null, and the presenter then receives
                        // null in both of its checks.
                        var url: URL? = null
                        try {
                            url = URL(request.url.toString())
                        } catch (ignored: MalformedURLException) {
                        }
                        if (presenter.isAuthCodeRequired(url)) {
                            presenter.setLoadingVisible(false)
                            presenter.onCancel()
                            // Returning false still lets the WebView load the address itself, even
                            // after the flow is cancelled.
                            return false
                        }
                        presenter.handleRedirect(url)
                        return false
                    }

                    // Older platform levels, before the WebResourceRequest overload existed at API
                    // 24, call this String overload.
                    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                        var requestUrl: URL? = null
                        try {
                            requestUrl = URL(url)
                        } catch (ignored: MalformedURLException) {
                        }
                        if (presenter.isAuthCodeRequired(requestUrl)) {
                            presenter.setLoadingVisible(false)
                            presenter.onCancel()
                            return false
                        }
                        presenter.handleRedirect(requestUrl)
                        return false
                    }

                    override fun onReceivedError(
                        view: WebView?,
                        request: WebResourceRequest?,
                        error: WebResourceError?
                    ) {
                        // Errors from subresources such as images or scripts are ignored, so only
                        // a failed main page shows the login error.
                        if (request?.isForMainFrame == true) {
                            presenter.showLoginError(this@lgDefaultWebView.context)
                        }
                    }
                }
                settings.run {
                    // JavaScript must be on for the login page's scripts, and the viewport and
                    // zoom settings fit wide pages to the screen.
                    javaScriptEnabled = true
                    useWideViewPort = true
                    loadWithOverviewMode = true
                    builtInZoomControls = true
                    setSupportZoom(true)
                }
            }
            lgLoadingView {
                // The presenter's loading flag drives the overlay's visibility for as long as the
                // component's disposable lives.
                presenter.showLoadingView.subscribeOn(AndroidSchedulers.mainThread())
                    .bindTo(loadingVisible).addTo(disposable)
            }
        }
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        owner.customizeToolbarForClosableModel(
            toolbar,
            SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE,
            R.attr.lg_color_primary
        ) {
            // The close button cancels through the same presenter call as the auth-code branch of
            // the web view client.
            presenter.onCancel()
        }
    }
}
