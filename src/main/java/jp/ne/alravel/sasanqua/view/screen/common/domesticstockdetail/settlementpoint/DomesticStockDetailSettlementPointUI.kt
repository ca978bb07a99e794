/*
 * Builds the view tree for a stock's settlement point screen and binds it to the view model's
 * observables. createView is the entry point: it stacks a pull-to-refresh scroll area and a
 * loading overlay, and fills the scroll area with an empty message and a section made of a header,
 * two titled HTML web views and a disclaimer footer. The view model's streams drive which parts
 * are visible and which HTML is loaded. Each web view's page callbacks push loading flags back
 * into view model subjects, and pulling to refresh calls the presenter. Every subscription is
 * added to the inherited `disposable`, so the private layout helpers must run inside createView.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.settlementpoint

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.facebook.yoga.YogaOverflow
import com.mikepenz.iconics.Iconics

import io.reactivex.subjects.BehaviorSubject

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.RawWebViewClient
import jp.ne.alravel.sasanqua.view.components.emptyStateView
import jp.ne.alravel.sasanqua.view.extensions.addLinearView
import jp.ne.alravel.sasanqua.view.extensions.layoutByYogaRootLayout
import jp.ne.alravel.sasanqua.view.extensions.setupWebView
import jp.ne.alravel.sasanqua.view.utils.ProxyAuthenticator

import io.reactivex.rxkotlin.addTo

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.negate
import simplex.laguna.ui.extensions.childrenSequence
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.onRefreshWithTask
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClassNames
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.LgWebViewClient
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.NonRedirectWebView
import simplex.laguna.ui.views.ObservableScrollView

import org.jetbrains.anko.AnkoContext as UiContext
import org.jetbrains.anko.internals.AnkoInternals as ViewBuilder
import org.jetbrains.anko.dip

import jp.ne.alravel.sasanqua.view.components.createClickSpan

import io.reactivex.Observable

import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode

/**
 * Holds no view references of its own. Views are created in createView, and their state is tied to
 * view model streams through subscriptions kept in `disposable`.
 */
class DomesticStockDetailSettlementPointUI(
    private val vm: DomesticStockDetailSettlementPointViewModel,
    private val presenter: DomesticStockDetailSettlementPointPresenter,
    private val urlOpenable: ExternalUrlOpener,
    private val proxyCredentialProvider: ProxyAuthenticator
) : LifecycleDisposables() {

    /**
     * Builds one styled string from three appended parts: the disclaimer sentence in the
     * providing-information text color, the link text with a click span and the link color, and an
     * Iconics icon in the link color. Only the link text runs clickAction, and only when the text
     * view has a movement method set.
     */
    private fun disclaimerText(context: Context, clickAction: () -> Unit): Spannable {
        val builder = SpannableStringBuilder()
        val disclaimerText = context.getString(R.string.stockDetail_settlement_providing_information)
        val providingInformationLinkText = context.getString(R.string.stockDetail_settlement_providing_informationlink)
        val spannableString = SpannableString(disclaimerText)
        val textColor = getColorFromTheme(context, R.attr.lg_color_providing_information_text)
        // The span covers the whole disclaimer, from 0 to its length, so the full sentence takes
        // the theme color.
        spannableString.setSpan(ForegroundColorSpan(textColor), 0, disclaimerText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val coloredProviderInformationLink = SpannableString(providingInformationLinkText)
        // The click span and the color span cover the same range, so the tappable part is exactly
        // the colored link text.
        coloredProviderInformationLink.setSpan(createClickSpan(context) { clickAction() }, 0, providingInformationLinkText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        coloredProviderInformationLink.setSpan(
            ForegroundColorSpan(getColorFromTheme(context, R.attr.lg_color_providing_information_link)),
            0,
            providingInformationLinkText.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        builder.append(spannableString)
        builder.append(coloredProviderInformationLink)
        // Iconics replaces the braced token with an icon glyph, which is appended after the link
        // text and tinted the same color.
        val sp = Iconics.IconicsBuilder()
                .ctx(context)
                .style(ForegroundColorSpan(getColorFromTheme(context, R.attr.lg_color_providing_information_link)))
                .on("{SS_LINK}")
                .build()
        builder.append(sp)
        return builder
    }

    /**
     * Adds a padded block holding a title and a web view, followed by an empty-state view. The
     * block's visibility follows isVisible, the HTML comes from html, and the page lifecycle is
     * reported into loadingHtml, so each section can have its own loading flag.
     */
    private fun ViewGroup.layoutTitleAndWebView(
        title: Int,
        html: Observable<RxOptional<String>>,
        loadingHtml: BehaviorSubject<Boolean>,
        isVisible: Observable<Boolean>
    ) {
        addLinearView {
            isVisible
                .subscribe(yogaVisibility())
                .addTo(disposable)

            // This gives 16dp of horizontal padding and none vertically, so the title and the web
            // content line up.
            setPadding(context.dip(16), 0, context.dip(16), 0)

            layoutTitle(title)
            val webView = NonRedirectWebView(ViewBuilder.getContext(this))
            webView.setupWebView()
            // The client is built with the URL opener and the proxy credential provider. The
            // callbacks below only update the loading flag.
            val provider: LgWebViewClient = RawWebViewClient(urlOpenable, proxyCredentialProvider)
            // Page start reports true on loadingHtml, while both an error and page finish report
            // false.
            provider.setOnReceivedError { loadingHtml.onNext(false) }
            provider.setOnPageFinished { loadingHtml.onNext(false) }
            provider.setOnPageStarted { loadingHtml.onNext(true) }
            webView.webViewClient = provider

            // Only the first HTML value is rendered
            html
                .filter { it.value != null }.take(1)
                .subscribe {
                    // The filter lets only non-null values through, so the empty-string fallback
                    // is not reached from this stream. The HTML is loaded as UTF-8 text/html.
                    it.value.let {
                        webView.loadData(it ?: "", "text/html; charset=utf-8", "UTF-8")
                    }
                }.addTo(disposable)

            // The web view is hidden while the empty message is shown
            vm.isEmptyMessageVisible
                .negate()
                .subscribe(webView.yogaVisibility())
                .addTo(disposable)
            // The web view is added after the title, so it is laid out below it.
            ViewBuilder.addView(this, webView)
        }
        // This sits outside the padded block and follows the same flag as the web view's hidden
        // state. Both calls in createView add one each, so the same message can show under both
        // sections.
        emptyStateView(StringResources.formatMessage(context, R.string.M0031), vm.isEmptyMessageVisible, disposable)
    }

    /**
     * Wraps the disclaimer in a flex-growing container so it fills the row it is placed in.
     * clickAction is forwarded to the link span.
     */
    fun ViewGroup.layoutDisclaimerLinkView(clickAction: () -> Unit) {
        val container = LgView(ViewBuilder.getContext(this))
        container.yogaNode.setEnabled(true)
        container.applyRule(null)
        container.flexGrow()
        val rule = combineRules(
            LabelStyle.defaultFont,
            LabelStyle.normal,
            LabelStyle.defaultColor,
            combineRules(LabelStyle.size9, null)
        )
        val textView = AppCompatTextView(ViewBuilder.getContext(container))
        textView.yogaNode.setEnabled(true)
        textView.applyRule(rule)
        textView.isHorizontalScrollBarEnabled = false
        textView.isVerticalScrollBarEnabled = false
        textView.text = disclaimerText(textView.context) { clickAction() }

        // Without LinkMovementMethod the click span in the disclaimer would not get taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
        ViewBuilder.addView(container, textView)
        ViewBuilder.addView(this, container)
    }

    /**
     * Root frame order matters: the swipe-refresh layout is added first and the loading view
     * second, so the overlay is drawn on top of the content.
     */
    override fun createView(ui: UiContext<Any>): View {
        val rule = ViewStyle.fragmentContainer
        val root = StyledFrameLayout(ViewBuilder.getContext(ui))
        root.yogaNode.setEnabled(true)
        root.applyRule(rule)

        val colorAttrs = listOf(simplex.laguna.ui.R.attr.lg_color_default)
        val swipeRefreshLayout = SwipeRefreshLayout(ViewBuilder.getContext(root))
        swipeRefreshLayout.yogaNode.setEnabled(true)
        swipeRefreshLayout.applyRule(null)
        // Any children the refresh layout already holds are left out of Yoga layout, so only the
        // scroll view added later takes part in flex sizing.
        for (child in swipeRefreshLayout.childrenSequence()) {
            child.yogaNode.setEnabled(false)
        }
        val swipeContext = swipeRefreshLayout.context
        // One color is resolved from the theme for each attribute. With the single attribute here,
        // the spinner gets one color.
        val colors = IntArray(colorAttrs.size) { getColorFromTheme(swipeContext, colorAttrs[it]) }
        swipeRefreshLayout.setColorSchemeColors(*colors)
        swipeRefreshLayout.flexGrow()
        // The pull gesture runs the presenter's async reload.
        swipeRefreshLayout.onRefreshWithTask { presenter.reloadAsync(this) }

        val scrollView = ObservableScrollView(ViewBuilder.getContext(swipeRefreshLayout))
        scrollView.yogaNode.setEnabled(true)
        scrollView.applyRule(null)
        scrollView.yogaNode.setEnabled(true)
        scrollView.flexGrow()
        // A zero height combined with flexGrow makes the scroll view fill the space left over
        // rather than grow to its content, so the overflow scrolls.
        scrollView.yogaNode.setHeight(0F)
        scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)
        scrollView.applyClassNames("bg-secondary")

        scrollView.addLinearView {

            // The empty view is added first, so when it is visible it appears above the settlement
            // section.
            layoutEmptyView()

            addLinearView {

                // This white background is set on the section that holds the two analyses, and
                // isSettlementPointVisible shows or hides the whole section.
                mergeStyle { backgroundColor = this@addLinearView.context.getColor(R.color.wh_background) }
                vm.isSettlementPointVisible
                    .subscribe(yogaVisibility())
                    .addTo(disposable)

                layoutHeader()
                // The result analysis reports its page loading into contentLoading, and the
                // forecast below uses forecastLoading.
                layoutTitleAndWebView(
                    R.string.stockDetail_settlement_point_result_analysis,
                    vm.resultAnalysisHtml,
                    vm.contentLoading,
                    vm.isResultAnalysisVisible
                )
                layoutTitleAndWebView(
                    R.string.stockDetail_settlement_point_forecast_analysis,
                    vm.forecastAnalysisHtml,
                    vm.forecastLoading,
                    vm.isForecastAnalysisVisible
                )
                layoutFooter()
            }
        }
        ViewBuilder.addView(swipeRefreshLayout, scrollView)
        ViewBuilder.addView(root, swipeRefreshLayout)

        val loadingView = LoadingView(ViewBuilder.getContext(root), LoadingViewUI())
        loadingView.yogaNode.setEnabled(true)
        loadingView.applyRule(null)
        vm.isLoading
            .subscribe(loadingView.loadingVisible::onNext)
            ?.addTo(disposable)
        ViewBuilder.addView(root, loadingView)
        ViewBuilder.addView(ui, root)
        return root
    }

    /**
     * Opens the external URL through the same opener passed to the web view clients.
     */
    fun openUrl(url: ExternalUrl) {
        urlOpenable.openExternalUrl(url)
    }

    /**
     * Adds a bold title row using the string resource res. Its spacing comes from the pt-md and
     * pb-sm class names.
     */
    private fun ViewGroup.layoutTitle(res: Int) {
        layoutByYogaRootLayout {
            val container = LgView(ViewBuilder.getContext(this))
            container.yogaNode.setEnabled(true)
            container.applyRule(null)
            container.applyClassNames("pt-md pb-sm")
            val rule = combineRules(
                LabelStyle.defaultFont,
                LabelStyle.normal,
                LabelStyle.defaultColor,
                combineRules(LabelStyle.primaryText, null)
            )
            val textView = AppCompatTextView(ViewBuilder.getContext(container))
            textView.yogaNode.setEnabled(true)
            textView.applyRule(rule)
            textView.isHorizontalScrollBarEnabled = false
            textView.isVerticalScrollBarEnabled = false
            textView.setText(res)
            textView.flexGrow()
            textView.applyClassNames("font-text-bold")
            textView.mergeStyle {
                // The theme attribute given here replaces the default label color from the
                // combined rule.
                textColor = R.attr.lg_color_settlement_point_text
            }
            ViewBuilder.addView(container, textView)
            ViewBuilder.addView(this, container)
        }
    }

    /**
     * Adds the top header row with the recent settlement point label on a themed background. The
     * explicit top and bottom padding, 29.75dp and 8.75dp, sets the header's spacing.
     */
    private fun ViewGroup.layoutHeader() {
        layoutByYogaRootLayout {
            mergeStyle {
                backgroundColor = R.attr.lg_color_settlement_point_background
            }

            val container = LgView(ViewBuilder.getContext(this))
            container.yogaNode.setEnabled(true)
            container.applyRule(null)
            container.applyClassNames("flex-row pl-md")
            container.mergeStyle {
                paddingTop = it.dip(29.75F)
                paddingBottom = it.dip(8.75F)
            }

            val rule = combineRules(LabelStyle.defaultFont, LabelStyle.normal, LabelStyle.defaultColor, null)
            val textView = AppCompatTextView(ViewBuilder.getContext(container))
            textView.yogaNode.setEnabled(true)
            textView.applyRule(rule)
            textView.isHorizontalScrollBarEnabled = false
            textView.isVerticalScrollBarEnabled = false
            textView.setText(jp.ne.alravel.sasanqua.R.string.stockDetail_settlement_point_recent_settlement_point)
            textView.flexGrow()
            textView.applyClassNames("font-text-bold")
            textView.mergeStyle {
                // This 14dp font size overrides the size from the base label rule.
                fontSize = it.dip(14)
                textColor = R.attr.lg_color_settlement_point_text
            }
            ViewBuilder.addView(container, textView)
            ViewBuilder.addView(this, container)
        }
    }

    /**
     * Adds the disclaimer row below the two analyses. Tapping its link opens the FAQ URL.
     */
    private fun ViewGroup.layoutFooter() {
        layoutByYogaRootLayout {
            val container = LgView(ViewBuilder.getContext(this))
            container.yogaNode.setEnabled(true)
            container.applyRule(null)
            container.applyClassNames("flex-row pl-md")
            container.mergeStyle {
                paddingTop = it.dip(4)
                paddingBottom = it.dip(9.75F)
            }

            container.layoutDisclaimerLinkView {
                openUrl(ExternalUrl.FAQ)
            }
            ViewBuilder.addView(this, container)
        }
    }

    /**
     * Adds a centered message row that is visible only while isEmptyMessageVisible is true. That
     * same flag hides the web views in layoutTitleAndWebView.
     */
    private fun ViewGroup.layoutEmptyView() {
        layoutByYogaRootLayout {
            val container = LgView(ViewBuilder.getContext(this))
            container.yogaNode.setEnabled(true)
            container.applyRule(null)
            container.applyClassNames("items-center")

            // The message text is formatted from resource M2100 through StringResources, not set
            // straight from the resource id.
            val message = StringResources.formatMessage(container.context, R.string.M2100)
            val rule = combineRules(LabelStyle.defaultFont, LabelStyle.normal, LabelStyle.defaultColor, null)
            val textView = AppCompatTextView(ViewBuilder.getContext(container))
            textView.yogaNode.setEnabled(true)
            textView.applyRule(rule)
            textView.isHorizontalScrollBarEnabled = false
            textView.isVerticalScrollBarEnabled = false
            textView.text = message

            textView.applyClassNames("text-2xs mt-lg")
            ViewBuilder.addView(container, textView)

            vm.isEmptyMessageVisible
                .subscribe(container.yogaVisibility())
                .addTo(disposable)
            ViewBuilder.addView(this, container)
        }
    }
}
