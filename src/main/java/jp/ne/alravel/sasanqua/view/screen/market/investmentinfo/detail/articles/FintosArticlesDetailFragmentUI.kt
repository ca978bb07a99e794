/*
 * Builds the article detail screen in code on Yoga layout. A root frame holds a scroll view, a
 * loading overlay and the related-stock sheet; inside the scroll view, a column stacks the header,
 * the article web view and the related article and report lists. Content comes from view-model
 * subjects, and taps are sent to the presenter. The one shared sheet adapter connects the scroll
 * view's touch handling to the sheet's size. Children are added before their parent is attached,
 * and root joins the Anko context last.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.articles

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import app.customview.CustomViewContainerApi
import app.webview.FullscreenChromeClient
import com.facebook.yoga.YogaOverflow
import com.squareup.picasso.Picasso
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.extensions.loadingAny
import jp.ne.alravel.sasanqua.view.LifecycleDisposables
import jp.ne.alravel.sasanqua.view.components.FintosArticlesDetailWebViewClient
import jp.ne.alravel.sasanqua.view.components.FintosContentHeightWebView
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.articles.newarticles.relatedarticle.FintosRelatedArticleCell
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.articles.newarticles.relatedreport.FintosRelatedReportCell
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.fintos.LongDuration
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.relatedstock.RelatedStockSheetAdapter
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.relatedstock.layoutSheetView
import kc.LgView
import kc.StyledFrameLayout
import kc.yogaNode
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import simplex.laguna.application.mixin.ApiLoadingHost
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.rx.styleRuleConsumer
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyClasses
import simplex.laguna.ui.style.applyRule
import simplex.laguna.ui.style.combineRules
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.setExclusiveOnClick
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.MaskedRippleFrameLayout
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.lgDynamicLayout

/**
 * Builds the article detail screen: a scrolling column with the title and author line, the article
 * page in a web view, then the related articles and reports, with the related-stock sheet pinned
 * over the bottom. Every subscription is added to disposables.
 */
class FintosArticlesDetailFragmentUI(
    context: Context?,
    private val viewModel: FintosArticlesDetailViewModel,
    private val presenter: FintosArticlesDetailPresenter,
    private val cvc: CustomViewContainerApi,
    private val picasso: Picasso,
    screenHeight: Int
) : LifecycleDisposables() {

    /**
     * Shared by the sheet layout and the scroll view's touch listener, so both drive one sheet.
     */
    val relatedStockAdapter = RelatedStockSheetAdapter(viewModel.relatedStockSheetViewModel, context, screenHeight)

    /**
     * The order of the addView calls on root sets what draws on top: the scroll view first, then
     * the loading overlay, with the sheet laid out on root after both.
     */
    override fun createView(ui: AnkoContext<Any>): View {
        val root = StyledFrameLayout(AnkoInternals.getContext(ui))
        // Each view enables its yoga node before any rule or class is applied; the same pattern
        // repeats for every view below.
        root.yogaNode.setEnabled(true)
        root.applyRule(ViewStyle.fragmentContainer)
        root.mergeStyle {
            backgroundColor = root.context.getColor(R.color.wh_background)
        }

        val scrollView = ObservableScrollView(AnkoInternals.getContext(root))
        scrollView.yogaNode.setEnabled(true)
        scrollView.applyRule(null)
        scrollView.setFlexGrow()
        // A zero height with flex grow gives the scroll view the height left in the root, so the
        // column scrolls inside it. The fragment finds it by this id to keep the scroll position.
        scrollView.yogaNode.setHeight(0f)
        scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)
        scrollView.id = R.id.lg_scrollable_article_detail_list_view

        val column = LgView(AnkoInternals.getContext(scrollView))
        column.yogaNode.setEnabled(true)
        column.applyRule(null)
        addHeader(column)
        addArticlePage(column)
        addRelatedArticles(column)
        addRelatedReports(column)
        // Leaves room at the bottom while the related-stock sheet is shown.
        viewModel.relatedStockSheetViewModel.showSheet.map { visible ->
            styleOf { paddingBottom = if (visible) column.context.dip(45) else 0 }
        }.subscribe(styleRuleConsumer(column)).addTo(disposables)
        // The column is filled and padded before it goes into the scroll view, and the scroll view
        // before it goes into root.
        AnkoInternals.addView(scrollView, column)
        AnkoInternals.addView(root, scrollView)
        // Touching the article shrinks the sheet; the event still scrolls the view.
        scrollView.setOnTouchListener(FunctionOnTouchListener { v, event ->
            relatedStockAdapter.animateToConfig(relatedStockAdapter.smallSheetConfig, LongDuration)
            // The view's own onTouchEvent result is returned so scrolling still works; a null view
            // gives false, leaving the event unconsumed.
            v?.onTouchEvent(event) ?: false
        })

        val loadingView = LoadingView(AnkoInternals.getContext(root), LoadingViewUI())
        loadingView.yogaNode.setEnabled(true)
        loadingView.applyRule(null)
        // If the owner is not an ApiLoadingHost, the API side is a constant false, and only the
        // page's own loading subject drives the overlay. Otherwise the three keys are merged by
        // loadingAny.
        val apiLoading = (ui.owner as? ApiLoadingHost)?.loadingAny(
            listOf(
                "FintosNewArticlesDetailPresenter:detailArticlesLoadingKey",
                "FintosNewArticlesDetailPresenter:detailReportPreviewLoadingKey",
                "ValvoBexPresenter:galroTixPreviewLoadingKey"
            )
        ) ?: Observable.just(false)
        // combineLatest emits only after both sources have emitted once. After that the overlay
        // shows while either source is true; for example, page false and api true shows it.
        Observable.combineLatest(viewModel.loadingSubject, apiLoading) { page: Boolean, api: Boolean -> page || api }
            .subscribe(loadingView.loadingVisible::onNext)
            .addTo(disposables)
        AnkoInternals.addView(root, loadingView)

        // A tapped stock in the sheet is opened through the presenter. The sheet uses the same
        // adapter that the touch listener shrinks.
        root.layoutSheetView(viewModel.relatedStockSheetViewModel, relatedStockAdapter, disposables, ui) {
            presenter.navigateToRelatedStock(it)
        }
        // Root is attached to the Anko context only after its whole tree is built.
        AnkoInternals.addView(ui, root)
        return root
    }

    private fun addHeader(manager: ViewManager) {
        val header = LgView(AnkoInternals.getContext(manager))
        header.yogaNode.setEnabled(true)
        header.applyRule(null)
        header.applyClasses("bg-default p-md")
        val titleRule = combineRules(LabelStyle.normal, LabelStyle.defaultSize, LabelStyle.defaultColor, combineRules(LabelStyle.title, null))
        val titleView = AppCompatTextView(AnkoInternals.getContext(header))
        titleView.yogaNode.setEnabled(true)
        titleView.applyRule(titleRule)
        titleView.applyClasses("font-text-bold")
        // Without article detail, the title falls back to a default string. It is set once and
        // does not follow later changes to the detail.
        titleView.text = viewModel.articleDetail?.title ?: titleView.context.getString(R.string.empty_default)
        AnkoInternals.addView(header, titleView)
        val authorRule = combineRules(LabelStyle.normal, LabelStyle.defaultSize, LabelStyle.defaultColor, combineRules(LabelStyle.caption, null))
        val authorView = AppCompatTextView(AnkoInternals.getContext(header))
        authorView.yogaNode.setEnabled(true)
        authorView.applyRule(authorRule)
        authorView.applyClasses("mt-sm text-dark-gray")
        // The author-and-date text comes from the view model, formatted with the view's context.
        authorView.text = viewModel.getAuthorAndDate(authorView.context)
        AnkoInternals.addView(header, authorView)
        AnkoInternals.addView(manager, header)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun addArticlePage(manager: ViewManager) {
        val webView = FintosContentHeightWebView(AnkoInternals.getContext(manager))
        webView.yogaNode.setEnabled(true)
        webView.applyRule(null)
        webView.settings.javaScriptEnabled = true
        // The view model builds on the WebView's default user agent; a null default is passed in
        // as an empty string.
        webView.settings.userAgentString = viewModel.buildUserAgent(webView.settings.userAgentString ?: "", webView.context)
        webView.isVerticalScrollBarEnabled = false
        // The client gets both the view model and the presenter, so page events can update state
        // and navigate.
        webView.webViewClient = FintosArticlesDetailWebViewClient(viewModel, presenter)
        webView.webChromeClient = FullscreenChromeClient(webView, cvc)
        // The last laid-out height is kept (and saved with the fragment), so a recreated page
        // starts at that height and the restored scroll position still points into the article.
        viewModel.heightSubject.subscribe { height ->
            webView.mergeStyle { minHeight = height }
        }.addTo(disposables)
        // Only layouts with a positive height are recorded, so a collapsed or unmeasured page
        // never overwrites the saved height. Each recorded height feeds the minHeight subscription
        // above, so once set, a later shorter layout is held at that minimum.
        webView.addOnLayoutChangeListener { v, _, top, _, bottom, _, _, _, _ ->
            if (bottom - top > 0) viewModel.heightSubject.onNext(v.height)
        }
        viewModel.visibleSubject.subscribe(webView.yogaVisibility()).addTo(disposables)
        // Only present URLs are loaded; empty optionals are dropped, and each new URL reloads the
        // page.
        viewModel.urlSubject.unwrapOptional().subscribe { webView.loadUrl(it) }.addTo(disposables)
        AnkoInternals.addView(manager, webView)
    }

    /**
     * Shared by both related sections, so the two titles look the same.
     */
    private fun addSectionTitle(manager: ViewManager, titleRes: Int) {
        val rule = combineRules(LabelStyle.normal, LabelStyle.defaultSize, LabelStyle.defaultColor, null)
        val label = AppCompatTextView(AnkoInternals.getContext(manager))
        label.yogaNode.setEnabled(true)
        label.applyRule(rule)
        label.setText(titleRes)
        label.applyClasses("px-md pt-lg pb-sm font-text-bold bg-secondary")
        AnkoInternals.addView(manager, label)
    }

    private fun addRelatedArticles(manager: ViewManager) {
        val section = LgView(AnkoInternals.getContext(manager))
        section.yogaNode.setEnabled(true)
        section.applyRule(null)
        addSectionTitle(section, R.string.fintosdetail_label_related_article)
        val list = LgView(AnkoInternals.getContext(section))
        list.yogaNode.setEnabled(true)
        list.applyRule(null)
        // Cell subscriptions go into the bag passed with each emission, not into the screen's
        // disposables, so they belong to that build of the list.
        list.lgDynamicLayout(viewModel.relatedArticlesSubject) { articles, bag ->
            for (articleVm in articles) {
                val touchable = MaskedRippleFrameLayout(AnkoInternals.getContext(this))
                touchable.yogaNode.setEnabled(true)
                touchable.applyRule(null)
                val cell = FintosRelatedArticleCell<MaskedRippleFrameLayout>(articleVm, picasso)
                cell.createView(AnkoContext.createDelegate(touchable))
                cell.disposables.addTo(bag)
                // Each cell opens its own article through the presenter.
                touchable.setExclusiveOnClick { presenter.navigateToDetail(articleVm.relatedArticle) }
                AnkoInternals.addView(this, touchable)
            }
        }.addTo(disposables)
        AnkoInternals.addView(section, list)
        // Visibility is toggled on the whole section, so the title hides together with an empty
        // list.
        viewModel.showRelatedArticlesView.subscribe(section.yogaVisibility()).addTo(disposables)
        AnkoInternals.addView(manager, section)
    }

    private fun addRelatedReports(manager: ViewManager) {
        val section = LgView(AnkoInternals.getContext(manager))
        section.yogaNode.setEnabled(true)
        section.applyRule(null)
        addSectionTitle(section, R.string.fintosdetail_label_related_report)
        val list = LgView(AnkoInternals.getContext(section))
        list.yogaNode.setEnabled(true)
        list.applyRule(null)
        // Built the same way as the related articles; report cells take no Picasso.
        list.lgDynamicLayout(viewModel.relatedReportsSubject) { reports, bag ->
            for (reportVm in reports) {
                val touchable = MaskedRippleFrameLayout(AnkoInternals.getContext(this))
                touchable.yogaNode.setEnabled(true)
                touchable.applyRule(null)
                val cell = FintosRelatedReportCell<MaskedRippleFrameLayout>(reportVm)
                cell.createView(AnkoContext.createDelegate(touchable))
                cell.disposables.addTo(bag)
                // Each report cell opens its own preview through the presenter.
                touchable.setExclusiveOnClick { presenter.navigateToReportPreview(reportVm.relatedReport) }
                AnkoInternals.addView(this, touchable)
            }
        }.addTo(disposables)
        AnkoInternals.addView(section, list)
        // As with the articles, the whole section, title included, is shown or hidden.
        viewModel.showRelatedReportsView.subscribe(section.yogaVisibility()).addTo(disposables)
        AnkoInternals.addView(manager, section)
    }
}
