/*
 * Shows the help page for one chart indicator in a web view inside a closable modal, with a
 * separator line above it and a loading overlay on top. onCreate reads the indicator type from the
 * fragment arguments. createView then uses that type to resolve and load the help URL, and
 * bindToolbar uses it for the title. The WebViewClient callbacks push page start, finish and error
 * events into LoadingState, whose flag is bound to the loading view for as long as the view
 * exists. Links the user taps are sent to the URL opener, while other navigations stay inside the
 * web view.
 */
package app.chart.help

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.mapping.enums.helpPageUrl
import app.util.getLocalizedName
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.IndicatorType
import jp.ne.alravel.sasanqua.service.createUrlOpener
import jp.ne.alravel.sasanqua.view.BaseModalFragment
import jp.ne.alravel.sasanqua.view.components.toolbar.customizeToolbarForClosableModel
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.bindTo
import simplex.laguna.ui.common.NavigationToolbarListener
import simplex.laguna.ui.extensions.setFlexGrow2
import simplex.laguna.ui.extensions.setHeight2
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.NonRedirectWebView
import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip as dpToPx
import java.io.Serializable

class ChartSettingHelpFragment : BaseModalFragment(), NavigationToolbarListener {

    /**
     * Set only in onCreate. It is null when the argument is missing or is not an IndicatorType;
     * then no page loads and the toolbar title is null.
     */
    private var indicatorType: IndicatorType? = null

    /**
     * Kept on the fragment, not the view: the web view callbacks write to it and the loading view
     * reads it.
     */
    private val loadingState = LoadingState()

    override fun createView(ui: UiContext<out Fragment>): View {
        val containerStyle = ViewStyle.fragmentContainer
        val container = StyledFrameLayout(ViewBuilder.getContext(ui))
        yogaNode(container).setEnabled(true)
        container.applyStyle(containerStyle)

        // 1dp separator line above the page
        val lineView = LgView(ViewBuilder.getContext(container))
        yogaNode(lineView).setEnabled(true)
        lineView.applyStyle(null)
        // Converts 1dp to pixels for the screen density, e.g. 3 px at density 3.0.
        lineView.setHeight2(dpToPx(lineView.context, 1))
        ViewBuilder.addView(container, lineView)

        val webView = NonRedirectWebView(ViewBuilder.getContext(container))
        yogaNode(webView).setEnabled(true)
        webView.applyStyle(null)
        webView.setFlexGrow2()
        // A zero base height plus flex grow makes the web view fill the space left below the 1dp
        // line, instead of sizing to its content.
        yogaNode(webView).setHeight(dpToPx(webView.context, 0).toFloat())
        webView.setFlexGrow2()

        // Loads a page only when both the indicator type and its help page URL resolve to a value;
        // otherwise the web view stays empty.
        indicatorType?.let { indicatorType ->
            indicatorType.helpPageUrl?.url(requireContext())?.let { url ->
                webView.loadUrl(url)
            }
        }

        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Hides the overlay once the page has finished loading.
                loadingState.loadingVisible.onNext(false)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                loadingState.loadingVisible.onNext(true)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // Also hides the overlay on a load error, so a failed page does not leave the
                // spinner showing.
                loadingState.loadingVisible.onNext(false)
            }

            // Returning true stops the web view from loading the request, and false lets it load
            // in place. For example, a tapped link with a URL goes to the opener and returns true,
            // while a redirect without a gesture returns false and stays in the help page.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Links tapped by the user are handed to the URL opener instead of the web view
                if (request?.hasGesture() == true) {
                    val url = request.url?.toString()
                    // Set from the URL alone, not from whether opening succeeds, so the web view
                    // skips a tapped link even when the opener throws.
                    val shouldOverride = url != null
                    url?.let {
                        try {
                            createUrlOpener(this@ChartSettingHelpFragment).openUrl(it)
                        } catch (e: Exception) {
                            // failures to open the link are ignored
                        }
                    }
                    return shouldOverride
                } else {
                    return false
                }
            }
        }

        val webSettings = webView.settings
        // JavaScript is enabled for the help page. Wide viewport with overview mode fits the page
        // width to the screen, and the zoom settings allow pinch zoom.
        webSettings.javaScriptEnabled = true
        webSettings.setUseWideViewPort(true)
        webSettings.setLoadWithOverviewMode(true)
        webSettings.builtInZoomControls = true
        webSettings.setSupportZoom(true)
        ViewBuilder.addView(container, webView)

        val loadingView = LoadingView(ViewBuilder.getContext(container), LoadingViewUI())
        yogaNode(loadingView).setEnabled(true)
        loadingView.applyStyle(null)
        // The subscription is added to viewDisposables, so it is tied to the view while
        // LoadingState lives on with the fragment.
        bindTo(loadingState.loadingVisible, loadingView.loadingVisible).addTo(viewDisposables)
        ViewBuilder.addView(container, loadingView)

        ViewBuilder.addView(ui, container)
        return container
    }

    override fun bindToolbar(toolbar: Toolbar, owner: Fragment) {
        owner.customizeToolbarForClosableModel(toolbar, SasanquaFontIcons.Icon.SS_NAVIBAR_CLOSE)
        // The title comes from the indicator's localized name and is null when no indicator was
        // passed.
        toolbar.title = indicatorType?.getLocalizedName(requireContext())
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // API 33 and later use the typed getSerializable; older versions use the deprecated form.
        // Both expect a Map under "lgRouterParam" with an "indicatorType" entry, and the safe
        // casts give null on any mismatch.
        indicatorType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            (arguments?.getSerializable("lgRouterParam", Serializable::class.java) as? Map<*, *>)?.get("indicatorType") as? IndicatorType
        } else {
            @Suppress("DEPRECATION")
            (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get("indicatorType") as? IndicatorType
        }
    }

    override val screenName: String get() = getString(R.string.chart_detail_setting_help_screen_view_name)
}
