/*
 * Builds the login screen. It lays out a web view under a 1 dp top border, with a loading overlay
 * and a floating "save info" checkbox pill over it. A pre-authorization step runs first, then the
 * authorization URL loads, and the web view's client watches each navigation for the redirect URI,
 * which hands the final URL to the presenter for login. After each page load, saved credentials
 * are written into the form by script. A layout listener reads the form back whenever the keyboard
 * is hidden. Subscriptions are kept in the composite from presenter.lifecycle.disposeOnDestroy().
 */
package jp.ne.alravel.sasanqua.view.screen.login

import android.graphics.Bitmap
import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewManager
import android.view.ViewTreeObserver
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaPositionType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.jetbrains.anko.DimensionUtils
import org.jetbrains.anko.AnkoComponent as UiComponent
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.PreAuthorizationResult
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.disposeOnDestroy
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import jp.ne.alravel.sasanqua.view.utils.ProxyAuthenticator
import kc.LgView
import kc.StyledFrameLayout
import kc.ViewStyler
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.coroutine.launchOnMain
import simplex.laguna.core.rx.bindTo
import simplex.laguna.core.rx.renewComposite
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.applyAutoResize
import simplex.laguna.ui.extensions.getResIdFromTheme2
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.CheckBoxContainer
import simplex.laguna.ui.views.CheckBoxViewModel
import simplex.laguna.ui.views.FlexRowView
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.NonRedirectWebView

/**
 * Reads screen state from vm and sends user actions and page results to presenter. urlOpenable
 * takes link taps that leave the login flow, and proxyCredentialProvider answers proxy HTTP auth
 * challenges.
 */
class LoginFragmentUI(
    private val vm: LoginViewModel,
    private val presenter: LoginPresenter,
    private val urlOpenable: ExternalUrlOpener,
    private val proxyCredentialProvider: ProxyAuthenticator
) : UiComponent<Fragment>, NavigationToolbarListener {
    /**
     * Blank until pre-authorization finishes. While it is blank, handleUrlOverride never starts a
     * login.
     */
    private var redirectUri = ""
    /**
     * Starts as an empty default and is replaced once by the preAuth result. The same object is
     * later passed to login and checked in onReceivedError.
     */
    private var preAuthorizationResult = PreAuthorizationResult()

    // Escapes a value so it can be embedded in a single-quoted JavaScript string literal
    private fun escapeForJs(value: String?): String? =
        value?.replace("\\", "\\\\")
            ?.replace("'", "\\'")
            ?.replace("\n", "\\n")
            ?.replace("\r", "\\r")

    /**
     * Builds one script that first defines presetValueForApp, which fills an element only if it
     * exists, and then calls it for each saved value. For example, saved credentials ("123",
     * "4567") give presetValueForApp('branchNo', '123') and ('accountNo', '4567'). Each call sits
     * in its own try, so a failing one does not stop the others.
     */
    private fun injectPresetValues(view: WebView?) {
        val loginInfo = vm.getSavedLoginInfo()
        // Nothing is saved, so the page form is left untouched.
        if (null == loginInfo) return
        var js = ""
        loginInfo.loginCredentials?.let {
            js += """
                try {
                    presetValueForApp('branchNo', '${escapeForJs(it.first)}');
                    presetValueForApp('accountNo', '${escapeForJs(it.second)}');
                } catch (e) {
                    // noop
                }
                """
        }
        loginInfo.loginId?.let {
            js += """
                try {
                    presetValueForApp('text01', '${escapeForJs(it)}');
                } catch (e) {
                    // noop
                }
                """
        }
        // When neither credentials nor a login id is saved, no script is run at all.
        if (js.isNotEmpty()) {
            view?.evaluateJavascript(
                """
            function presetValueForApp(id, presetValue) {
                let el = document.getElementById(id);
                if(el){
                    el.value = presetValue
                }
            };                                    
            """ + js, null
            )
        }
    }

    /**
     * Returns true to stop the web view loading the URL and false to let it load. Anchor and
     * image-anchor taps open externally, except the fixed authorization URL, which stays in the
     * web view. A URL containing redirectUri starts the login but is still loaded.
     */
    private fun handleUrlOverride(hitTestResultType: Int, url: String): Boolean {
        if (hitTestResultType == WebView.HitTestResult.SRC_ANCHOR_TYPE ||
            hitTestResultType == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            if (url.contains("https://outer-api-prod.securities.example/star/authorize")) {
                return false // follow url
            }
            urlOpenable.openUrl(url)
            return true
        }
        // 認可エンドポイントから返却される業務応答が画面に表示された場合はログイントークン取得処理を開始する
        if (redirectUri.isNotBlank() && url.contains(redirectUri)) {
            // A redirect seen while the web view is hidden only loads and does not start a second
            // login.
            if (!vm.webViewVisible.requireValue()) {
                return false
            }
            // Turns off interaction before the login call, so the form cannot be used while the
            // token request runs.
            presenter.setInteractive(false)
            presenter.login(preAuthorizationResult, url)
        }
        return false // follow url
    }

    /**
     * Child order sets the stacking: border and web view first, then the loading overlay, then the
     * absolutely positioned save pill on top. The container is attached to ui only after every
     * child is added.
     */
    override fun createView(ui: UiContext<Fragment>): View {
        val rule = ViewStyle.container
        val container = StyledFrameLayout(ViewBuilder.getContext(ui))
        ViewStyler.yogaNode(container).setEnabled(true)
        container.applyStyle(rule)
        // If a login is already in progress, no border or web view is built. Only the overlay and
        // the pill are shown.
        if (!presenter.isLoggingIn()) {
            // 画面上部の境界線を作成
            val border = LgView(ViewBuilder.getContext(container))
            ViewStyler.yogaNode(border).setEnabled(true)
            border.applyStyle(null)
            border.setHeight2(DimensionUtils.dip(border.context, 1))
            ViewBuilder.addView(container, border)

            val webView = NonRedirectWebView(ViewBuilder.getContext(container))
            ViewStyler.yogaNode(webView).setEnabled(true)
            webView.applyStyle(null)
            webView.setFlexGrow2()
            // Zero base height plus flex grow makes the web view fill the height left under the
            // border.
            ViewStyler.yogaNode(webView).setHeight(DimensionUtils.dip(webView.context, 0).toFloat())
            vm.webViewVisible.subscribe(webView.yogaVisibility()).addTo(presenterSubscription)

            // The order matters. The result is stored before building the URL, and redirectUri is
            // set before loadUrl, so the first redirect is recognized. A null redirectUri becomes
            // blank, which turns redirect detection off.
            launchOnMain {
                val result = presenter.preAuth(this)
                preAuthorizationResult = result
                val url = presenter.buildAuthorizationUrl(preAuthorizationResult)
                redirectUri = preAuthorizationResult.redirectUri ?: ""
                webView.loadUrl(url)
            }
            // Both shouldOverrideUrlLoading overloads go through handleUrlOverride. The platform
            // calls the request-based one, and the string-based one on older API levels, so either
            // path gives the same result.
            webView.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest
                ): Boolean {
                    return handleUrlOverride(
                        view.hitTestResult.type,
                        request.url.toString()
                    )
                }

                @Suppress("OVERRIDE_DEPRECATION")
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    url: String
                ): Boolean {
                    return handleUrlOverride(view.hitTestResult.type, url)
                }

                override fun onPageStarted(
                    view: WebView?,
                    url: String?,
                    favicon: Bitmap?
                ) {
                    super.onPageStarted(view, url, favicon)
                    Log.i("onPageStarted", url ?: "")
                }

                // Runs on every finished page, including redirects. The preset script is sent each
                // time, and the presenter's processing state is cleared after the log line.
                override fun onPageFinished(view: WebView?, url: String?) {
                    injectPresetValues(view)
                    super.onPageFinished(view, url)
                    Log.i("onPageFinished", url ?: "")
                    presenter.clearProcessing()
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    // Only a failed request whose URL contains the auth endpoint counts as a
                    // login error; failures of images, scripts and other resources are ignored.
                    preAuthorizationResult.authEndpointUrl?.let { endpointUrl ->
                        if (endpointUrl.isNotBlank() && request?.url?.toString()?.contains(
                                endpointUrl
                            ) == true
                        ) {
                            // Reports the error with the web view's context.
                            presenter.handleLoginError(webView.context)
                        }
                    }
                }

                override fun onReceivedHttpAuthRequest(
                    view: WebView?,
                    handler: HttpAuthHandler?,
                    host: String?,
                    realm: String?
                ) {
                    // The stored credentials are the proxy's: any other host's challenge is cancelled. A null
                    // handler leaves the request unanswered.
                    if (!proxyCredentialProvider.isProxy(host)) {
                        handler?.cancel()
                        return
                    }
                    // The handler proceeds with whatever username and password withCredentials
                    // passes to the callback.
                    proxyCredentialProvider.withCredentials { username, password ->
                        handler?.proceed(username, password)
                    }
                }
            }
            // JavaScript is on because the preset script and the read-back script run in the page
            // through evaluateJavascript. The wide viewport with overview mode fits the page to
            // the screen width, and zoom stays available.
            webView.settings.run {
                javaScriptEnabled = true
                useWideViewPort = true
                loadWithOverviewMode = true
                builtInZoomControls = true
                setSupportZoom(true)
            }
            // The web view is added after its client and settings are set. The load inside
            // launchOnMain runs from a coroutine started above.
            ViewBuilder.addView(container, webView)
            // reads the form inputs whenever the keyboard is closed
            webView.viewTreeObserver.addOnGlobalLayoutListener(KeyboardVisibilityListener(webView, presenter))
        }

        // ローディング表示
        val loadingView = LoadingView(ViewBuilder.getContext(container), LoadingViewUI())
        ViewStyler.yogaNode(loadingView).setEnabled(true)
        loadingView.applyStyle(null)
        // Busy state drives the loading overlay. It is observed on the main thread because it
        // changes a view.
        presenter.getBusyState()
            .observeOn(AndroidSchedulers.mainThread())
            .bindTo(loadingView.loadingVisible)
            .addTo(presenterSubscription)
        ViewBuilder.addView(container, loadingView)

        // 情報保存ボタン制御
        layoutLoginInfoSaveButton(container, vm.errorMessages)
        // Adds the fully built container to the fragment's context last.
        ViewBuilder.addView(ui, container)
        return container
    }

    /**
     * The close button is tinted with the primary color when enabled and gray when disabled, and
     * its enabled flag follows the same value. The subscription sits in a composite taken fresh
     * from the serial disposables.
     */
    override fun customizeNavigationItem(toolbar: Toolbar, owner: Fragment) {
        val compositeDisposable = disposables.renewComposite()
        presenter.getCloseButtonEnabled()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isEnabled ->
                owner.customizeToolbarForClosableModel(
                    toolbar,
                    SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE,
                    if (isEnabled) R.attr.lg_color_primary else R.attr.lg_color_gray,
                    isEnabled
                )
            }
            .addTo(compositeDisposable)
        // The toolbar composite is also added to presenterSubscription, so it is released with the
        // screen's other subscriptions.
        compositeDisposable.addTo(presenterSubscription)
    }

    // ====================================================================
    // ** Components **
    // ====================================================================

    private fun layoutLoginInfoSaveButton(
        parentView: ViewManager,
        checkBoxVm: CheckBoxViewModel
    ) {
        // 情報保持ボタン
        val view = LgView(ViewBuilder.getContext(parentView))
        // A floating pill at the lower right, 32 dp from the bottom and 16 dp from the right. Its
        // corners are rounded at 22 dp. Its width is capped at 80% of the screen, so a 1080 px
        // wide display gives at most 864 px. Its elevation is a theme integer, converted from dp
        // to pixels.
        ViewStyler.yogaNode(view).setEnabled(true)
        view.applyStyle(null)
        view.applyClasses("px-sm")
        view.mergeStyle {
            val contentDensityScale = view.context.resources.displayMetrics.widthPixels.times(0.8)
            maxWidth = contentDensityScale.toInt() // 横幅に占める割合を制限する。
            backgroundColorAttr = R.attr.lg_color_background
            positionType = YogaPositionType.ABSOLUTE
            bottom = DimensionUtils.dip(view.context, 32)
            right = DimensionUtils.dip(view.context, 16)
            cornerRadius = DimensionUtils.dip(view.context, 22).toFloat()
            val elevationTheme = R.attr.lg_elevation_floating_button
            elevation = DimensionUtils.dip(
                it,
                view.resources.getInteger(getResIdFromTheme2(it, elevationTheme))
            ).toFloat()
        }

        val row = FlexRowView(ViewBuilder.getContext(view))
        ViewStyler.yogaNode(row).setEnabled(true)
        row.applyStyle(null)
        row.applyClasses("justify-center items-center px-sm")
        // The checkbox shows and changes the same checkBoxVm that the pill's click toggles.
        val checkBox = CheckBoxContainer(
            ViewBuilder.getContext(row),
            checkBoxVm,
            true,
            "SS_CHECK_SELECTED",
            "SS_CHECK_SELECTED",
            R.attr.lg_color_primary_text,
            R.attr.lg_color_check_box_normal,
            null,
            null,
            null
        )
        ViewStyler.yogaNode(checkBox).setEnabled(true)
        checkBox.applyStyle(null)
        ViewBuilder.addView(row, checkBox)

        // Builds the label style from the normal font, size 5 and default text rules. Utility
        // classes then add primary color, bold text, left margin and extra-small size.
        val labelRule = combineRules(
            LabelStyle.fontNormal,
            LabelStyle.size5,
            LabelStyle.defaultText,
            null
        )
        val label = AppCompatTextView(ViewBuilder.getContext(row))
        ViewStyler.yogaNode(label).setEnabled(true)
        label.applyStyle(labelRule)
        label.isHorizontalScrollBarEnabled = false
        label.isVerticalScrollBarEnabled = false
        label.setText(R.string.login_button_save_info)
        label.applyClasses("text-primary font-text-bold ml-xs text-2xs")
        label.applyAutoResize(true)
        ViewBuilder.addView(row, label)
        ViewBuilder.addView(view, row)

        // A tap anywhere on the pill toggles the checkbox, not just a tap on the box itself.
        view.setExclusiveOnClick {
            checkBoxVm.toggleChecked()
        }

        // The pill is shown only while the presenter reports the form as enabled.
        val subscription = presenter.getFormEnabled().subscribe(view.yogaVisibility())
        subscription.addTo(presenterSubscription)
        ViewBuilder.addView(parentView, view)
    }

    /**
     * Runs on every global layout of the web view. Each time the keyboard is hidden, it reads
     * branchNo, accountNo and text01 from the page and passes them to the presenter.
     */
    private class KeyboardVisibilityListener(
        private val lgWebView: NonRedirectWebView,
        private val presenter: LoginPresenter,
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Once a login is in progress, the listener removes itself. The current pass still
            // goes on and can do one last read.
            if (presenter.isLoggingIn()) {
                // NOTE: リスナーから解除
                lgWebView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
            if (!lgWebView.isKeyboardShown()) {
                requestInputValues()
            }
        }

        /**
         * Compares the view's height with the visible window frame. For example, a 1800 px view
         * with a 1100 px visible frame counts as keyboard shown, so no read is made.
         */
        private fun View.isKeyboardShown(): Boolean {
            val rect = Rect()
            getWindowVisibleDisplayFrame(rect)
            val screenHeight = this.height
            // the visible frame is smaller than the view while the keyboard covers part of it
            return screenHeight > rect.height()
        }

        /**
         * A named subclass keeps the generic ArrayList<String> type, so Gson can build the list.
         */
        private class StringListTypeToken : TypeToken<ArrayList<String>>()

        companion object {
            /**
             * evaluateJavascript returns the script's last value as JSON, for example
             * ["123","4567","user"], which becomes updateLoginFields("123", "4567", "user"). A
             * missing element appears as null in the list. Any list that does not have exactly
             * three entries is dropped.
             */
            private fun submitInputValues(
                listener: KeyboardVisibilityListener,
                values: String,
            ) {
                try {
                    // A result of null gives no list, so the cast throws and the catch below
                    // absorbs it.
                    val list = Gson().fromJson(values, StringListTypeToken().type) as ArrayList<String>
                    if (list.size == 3) {
                        listener.presenter.updateLoginFields(list[0], list[1], list[2])
                    }
                } catch (e: Exception) {
                    // results that cannot be parsed are ignored
                }
            }
        }

        /**
         * The array is the script's last expression, so it becomes the callback value. If reading
         * fails, the catch yields three nulls, which keeps the length at three.
         */
        private fun requestInputValues() {
            val self = this
            lgWebView.evaluateJavascript(
                """
                    function getInputValueForApp(id) {
                        let el = document.getElementById(id);
                        if(el){
                            return el.value
                        }
                    };
                    try {
                        [getInputValueForApp('branchNo'), getInputValueForApp('accountNo'), getInputValueForApp('text01')];
                    } catch(e) {
                        [null, null, null]
                    }
                    """
            ) { values -> submitInputValues(self, values) }
        }

    }

    /**
     * Holds the composite used for the toolbar subscription.
     */
    private val disposables = SerialDisposable()

    /**
     * Collects the subscriptions from createView, the save pill and the toolbar. It is taken from
     * the presenter lifecycle's disposeOnDestroy().
     */
    private var presenterSubscription: CompositeDisposable = presenter.lifecycle.disposeOnDestroy()
}
