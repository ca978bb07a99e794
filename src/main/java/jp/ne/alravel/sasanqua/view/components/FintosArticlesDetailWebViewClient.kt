/*
 * Drives the article-detail web view's loading state and link handling through the view model and
 * presenter. A page start pushes true to loadingSubject, while a finish, a load error, an HTTP
 * error or an SSL error pushes false. A 4xx or 5xx response hides the web view and asks the
 * presenter to show the report error screen. SSL errors are cancelled instead of proceeded. Tapped
 * links go to the presenter, which can handle them, block them or run them as a web request.
 */
package jp.ne.alravel.sasanqua.view.components

import android.graphics.Bitmap
import android.net.http.SslError
import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.articles.FintosArticlesDetailPresenter
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.articles.FintosArticlesDetailViewModel
import simplex.laguna.ui.utils.LgWebViewClient

private const val BASIC_USERNAME = ""
private const val BASIC_PASSWORD = ""

class FintosArticlesDetailWebViewClient(
    private val vm: FintosArticlesDetailViewModel,
    private val presenter: FintosArticlesDetailPresenter
) :
    LgWebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        vm.loadingSubject.onNext(false)
        if (view?.visibility != View.GONE) {
            vm.errorSubject.onNext(true)
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        vm.loadingSubject.onNext(true)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        vm.loadingSubject.onNext(false)
    }

    override fun onReceivedHttpAuthRequest(
        view: WebView?,
        handler: HttpAuthHandler?,
        host: String?,
        realm: String?
    ) {
        if (BASIC_USERNAME.isNotEmpty() && BASIC_PASSWORD.isNotEmpty()) {
            handler?.proceed(BASIC_USERNAME, BASIC_PASSWORD)
        }
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        vm.loadingSubject.onNext(false)
        // 4XX系または5XX系エラー
        if (errorResponse != null && errorResponse.statusCode in 400..599) {
            // Without a view there is nothing to hide, so the error screen is not shown in that
            // case either.
            if (view == null) return
            view.visibility = View.GONE
            showLoadError()
        }
    }

    override fun onReceivedSslError(
        view: WebView,
        handler: SslErrorHandler,
        error: SslError
    ) {
        super.onReceivedSslError(view, handler, error)
        // Cancelling stops the load over the bad certificate, so the loading indicator is turned
        // off here.
        handler.cancel()
        vm.loadingSubject.onNext(false)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Only user-initiated navigations, those with a gesture, are intercepted. A null request
        // or a script redirect returns false and loads inside the web view.
        if (request?.hasGesture() != true) return false

        // The order matters: the presenter first gets the chance to handle the URL itself, then to
        // block it. Only a URL that is neither handled nor blocked reaches onWebRequest. Every
        // gesture navigation returns true, so the web view never loads it itself.
        if (presenter.handleUrl(request.url)) return true

        if (presenter.shouldBlockUrl(request.url)) return true
        presenter.onWebRequest(request)
        return true
    }

    private fun showLoadError() {
        // エラー画面の表示
        presenter.showReportError()
    }
}
