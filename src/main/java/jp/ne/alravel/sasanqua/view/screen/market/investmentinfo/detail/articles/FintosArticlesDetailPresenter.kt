package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.articles

import android.content.Context
import android.net.Uri
import android.webkit.WebResourceRequest
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.models.GalroTix
import jp.ne.alravel.sasanqua.models.Article
import jp.ne.alravel.sasanqua.models.ArticleDetail
import jp.ne.alravel.sasanqua.service.DeepLinkParser
import jp.ne.alravel.sasanqua.service.UrlOpener
import app.articledetail.ArticleDetailUseCase as GetArticlesDetailByIdUseCase
import app.galrotix.GalroTixPreviewUseCase as GetReportPreviewUseCase
import jp.ne.alravel.sasanqua.usecase.getstockpricelist.GetStockPriceListRequest
import jp.ne.alravel.sasanqua.usecase.getstockpricelist.GetStockPriceListUseCase
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.components.WebNavigationListener
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.relatedstock.RelatedStockCardViewModel
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.articleTapEvent
import jp.ne.alravel.sasanqua.view.utils.articleTappedArticleEvent
import jp.ne.alravel.sasanqua.view.utils.articleTappedReportIdEvent
import jp.ne.alravel.sasanqua.view.utils.articleTappedReportTitleEvent
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.toEffectDependency
import simplex.laguna.ui.rx.useEffect

/**
 * Presenter for an article detail screen that binds lifecycle effects to the view model, answers
 * web view navigation callbacks and opens other screens through the router. Since the router is
 * nullable, every alert and navigation call silently does nothing when it is null.
 */
class FintosArticlesDetailPresenter(
    private val vm: FintosArticlesDetailViewModel,
    private val apiHandler: ApiLoadingSupport,
    private val router: Navigator?,
    override val kodein: Kodein,
    private val urlOpenable: UrlOpener,
) : KodeinAware, WebNavigationListener {
    /**
     * Kodein `by instance()` delegates resolve lazily, so each dependency is looked up on first
     * access rather than at construction.
     */
    private val getStockPriceListUseCase: GetStockPriceListUseCase by instance()
    private val context: Context by instance()
    private val trackingUtil: TrackingUtil by instance()
    private val getArticlesDetailByIdUseCase: GetArticlesDetailByIdUseCase by instance()
    private val getReportPreviewUseCase: GetReportPreviewUseCase by instance()
    /**
     * Treats every BusinessException as handled (true) and any other exception as not; only the
     * related stock price effect uses it.
     */
    private val userErrorHandler: (Exception) -> Boolean = { e: Exception -> e is SasanquaException.BusinessException }

    /**
     * Asks for prices only for cards whose selected flag is false, as (code, exchange) pairs plus
     * the pane mode, then marks each card that got a price as selected and pushes the price into
     * it. For example, with cards A (selected), B and C, only B and C are requested; if the reply
     * holds only B, then B becomes selected and C is requested again on the next run.
     */
    private suspend fun stockDetailRequestAndUpdateCardVM() {
        val cards = vm.relatedStockSheetViewModel.displayCardViewModels.requireValue()

        val stocks = getStockPriceListUseCase.handleRequest(
            GetStockPriceListRequest(
                cards.filter { !it.selected }.map { it.code to it.getExchange() },
                vm.isSinglePane,
            ),
        )

        // The card list is read again after the request, as it may have changed meanwhile
        vm.relatedStockSheetViewModel.displayCardViewModels.requireValue().forEachIndexed { i, card ->
            stocks.find { it.code == card.code }?.also {
                // The card is fetched again by index from the current list rather than using the
                // loop variable.
                vm.relatedStockSheetViewModel.displayCardViewModels.requireValue()[i].selected = true
                vm.relatedStockSheetViewModel.displayCardViewModels.requireValue()[i].stockSubject.onNextOptional(it)
            }
        }
    }

    /**
     * Sends an event only when the returned detail has an article id, pairing the id that was
     * requested with the one that came back.
     */
    private fun trackArticleDetail(articleId: String, articleDetail: ArticleDetail) {
        articleDetail.articleId?.let {
            trackingUtil.trackEventWhenReady(
                TrackingEvent.articleTapEvent(
                    articleId,
                    it,
                ),
            )
        }
    }

    /**
     * Uses the id of the article now on screen, so nothing is tracked if no detail has been set or
     * it has no id.
     */
    private fun trackArticleAction(reportId: String) {
        vm.articleDetail?.articleId?.let {
            trackingUtil.trackEventWhenReady(
                TrackingEvent.articleTappedReportIdEvent(
                    it,
                    reportId,
                ),
            )
        }
    }

    /**
     * Returns the subscription so that the lifecycle effect that calls this can dispose of it.
     */
    private fun loadingRelatedItems(): Disposable {
        val disposable = CompositeDisposable()

        vm.errorSubject
            .subscribe {
                // Only true emissions fill the related reports, related articles and the stock
                // sheet; false emissions change nothing.
                if (it) {
                    vm.setRelatedReports(vm.articleDetail?.relatedReports)
                    vm.setRelatedArticles(vm.articleDetail?.relatedArticles)
                    vm.relatedStockSheetViewModel.isEnableSheet.onNext(true)
                }
            }
            .addTo(disposable)

        return disposable
    }

    /**
     * Registers three effects. All of them read vm.articleDetail, so showArticleDetail has to be
     * called before they run, or the content effect finds no URL and shows the report error.
     */
    fun observeViewLifecycle(lifecycle: Lifecycle) {
        // Re-runs whenever the card list subject changes, which is listed as its dependency. The
        // price request is started inside withLoading, and the CompositeDisposable returned holds
        // nothing to dispose.
        lifecycle.useEffect({
            apiHandler.withLoading(
                key = "RelatedStockSheetAdapter.loadingStockDetailKey",
                userErrorHandler = userErrorHandler,
            ) {
                stockDetailRequestAndUpdateCardVM()
            }

            CompositeDisposable()
        }, listOf(vm.relatedStockSheetViewModel.displayCardViewModels.asRxOptional().toEffectDependency()))

        lifecycle.useEffect({ loadingRelatedItems() }, emptyList())

        lifecycle.useEffect({
            val contentUrl = vm.articleDetail?.contentUrl
            // A null or empty content URL shows the report alert (M2111) instead of starting the
            // page load.
            if (!contentUrl.isNullOrEmpty()) {
                vm.urlSubject.onNextOptional(contentUrl)
                vm.loadingSubject.onNext(true)
            } else {
                showReportError()
            }
            io.reactivex.disposables.Disposables.empty()
        }, emptyList())
    }

    fun showArticleDetail(articlesDetail: ArticleDetail?, showModalHeader: Boolean?) {
        // The detail is stored first so that the related stock update below reads the new value; a
        // null showModalHeader counts as false.
        vm.articleDetail = articlesDetail
        vm.flagSubject.onNext(showModalHeader ?: false)
        vm.relatedStockSheetViewModel.updateRelatedStocks(vm.articleDetail?.relatedStocks)
    }

    fun showArticleError() {
        router?.showAlert(
            message = StringResources.formatMessage(context, R.string.M2110),
        )
    }

    fun showReportError() {
        router?.showAlert(
            message = StringResources.formatMessage(context, R.string.M2111),
        )
    }

    /**
     * Formats any string resource id as an alert; the handlers built by createBusinessErrorHandler
     * call it with the id they were given.
     */
    fun showErrorMessage(messageId: Int) {
        router?.showAlert(
            message = StringResources.formatMessage(context, messageId),
        )
    }

    fun showReportPreviewError() {
        router?.showAlert(
            message = StringResources.formatMessage(context, R.string.M2112),
        )
    }

    /**
     * Nothing is tracked when the current detail or its article id is missing.
     */
    fun trackStockClick(code: String) {
        vm.articleDetail?.articleId?.also { articleId ->
            trackingUtil.trackEventWhenReady(
                TrackingEvent.tapFintosArticleRelatedStock(articleId, code),
            )
        }
    }

    /**
     * Returns false only when the URI has no report id. Otherwise it returns true at once, while
     * the preview is fetched inside withLoading.
     */
    override fun handleUrl(uri: Uri): Boolean {
        val reportId = DeepLinkParser.getReportId(uri) ?: return false
        apiHandler.withLoading(
            true,
            key = "FintosNewArticlesDetailPresenter:detailReportPreviewLoadingKey",
        ) {
            try {
                val result = getReportPreviewUseCase.execute(reportId)
                // Tracking runs only after the preview was fetched without an exception.
                trackArticleAction(reportId)

                router?.navigate(
                    "nav/analyst_report_pre_view",
                    mapOf("reportPreview" to result, "isModal" to true),
                )
            } catch (businessException: SasanquaException.BusinessException) {
                // Error code E-BFF-0101-001 shows the preview alert (M2112); any other business
                // error is rethrown to withLoading.
                when (businessException.errorCode) {
                    "E-BFF-0101-001" -> showReportPreviewError()
                    else -> throw businessException
                }
            }
        }

        return true
    }

    /**
     * Same contract as handleUrl: false only when the URI has no news id.
     */
    override fun shouldBlockUrl(uri: Uri): Boolean {
        val articlesId = DeepLinkParser.getNewsId(uri) ?: return false
        // Uses the same key as navigateToDetail. It tracks the requested id together with the
        // returned one, then opens the detail without a modal header.
        apiHandler.withLoading(true, key = "FintosNewArticlesDetailPresenter:detailArticlesLoadingKey") {
            try {
                val result = getArticlesDetailByIdUseCase.execute(articlesId)
                trackArticleDetail(articlesId, result)
                router?.navigate(
                    "nav/fintos_articles_detail",
                    mapOf("articlesDetail" to result, "showModalHeader" to false),
                )
            } catch (businessException: SasanquaException.BusinessException) {
                // Code E-BFF-0101-001 shows the article alert (M2110); every other business error
                // goes on to withLoading.
                when (businessException.errorCode) {
                    "E-BFF-0101-001" -> showArticleError()
                    else -> throw businessException
                }
            }
        }

        return true
    }

    override fun onWebRequest(request: WebResourceRequest) {
        // A request without a URL is ignored; any other URL is handed to urlOpenable as a string.
        val url = request.url ?: return
        urlOpenable.openUrl(url.toString())
    }

    /**
     * Errors are turned into alerts by createBusinessErrorHandler with M2110 and not by the shared
     * userErrorHandler.
     */
    fun navigateToDetail(article: Article) {
        apiHandler.withLoading(
            key = "FintosNewArticlesDetailPresenter:detailArticlesLoadingKey",
            userErrorHandler = createBusinessErrorHandler(R.string.M2110),
        ) {
            // An article without an id ends the loading block without tracking or fetching.
            val articleId = article.articleId ?: return@withLoading
            // The tap is tracked before the fetch, so it is recorded even if the fetch then fails;
            // with no current article an empty string is sent as the source id.
            trackingUtil.trackEventWhenReady(
                TrackingEvent.articleTappedArticleEvent(
                    vm.articleDetail?.articleId ?: "",
                    articleId,
                    article.title ?: "",
                ),
            )

            val result = getArticlesDetailByIdUseCase.execute(articleId)

            router?.navigate(
                "nav/fintos_articles_detail",
                mapOf("articlesDetail" to result, "showModalHeader" to false),
            )
        }
    }

    /**
     * Same flow as navigateToDetail, but for report previews, with the M2112 message and its own
     * loading key.
     */
    fun navigateToReportPreview(report: GalroTix) {
        apiHandler.withLoading(
            key = "ValvoBexPresenter:galroTixPreviewLoadingKey",
            userErrorHandler = createBusinessErrorHandler(R.string.M2112),
        ) {
            val reportId = report.reportId ?: return@withLoading
            trackingUtil.trackEventWhenReady(
                TrackingEvent.articleTappedReportTitleEvent(
                    vm.articleDetail?.articleId ?: "",
                    reportId,
                    report.title ?: "",
                ),
            )

            val result = getReportPreviewUseCase.execute(reportId)

            // Passes showModalHeader false, whereas handleUrl passes isModal true to the same
            // route.
            router?.navigate(
                "nav/analyst_report_pre_view",
                mapOf("reportPreview" to result, "showModalHeader" to false),
            )
        }
    }

    fun navigateToRelatedStock(relatedStockCardVM: RelatedStockCardViewModel) {
        // Navigation needs the card's stock to have a short name; tracking also needs that stock's
        // code.
        relatedStockCardVM.stockSubject.currentOptionalValue()?.shortName?.also {
            relatedStockCardVM.stockSubject.currentOptionalValue()?.code?.also { code ->
                trackStockClick(code)
            }

            // The route gets the card's own code and exchange rather than the values from the
            // stock object.
            router?.navigate(
                "nav/domestic_stock_detail",
                mapOf(
                    "name" to it,
                    "code" to relatedStockCardVM.code,
                    "exchange" to relatedStockCardVM.getExchange(),
                ),
            )
        }
    }

    /**
     * Builds a handler that reports only E-BFF-0101-001 business errors as handled, after showing
     * the given message. For example, with M2112 such an error shows that alert and returns true,
     * while a network exception returns false.
     */
    private fun createBusinessErrorHandler(message: Int): (Exception) -> Boolean {
        return { e ->
            when {
                e is SasanquaException.BusinessException && e.errorCode == "E-BFF-0101-001" -> {
                    showErrorMessage(message)
                    true
                }
                else -> false
            }
        }
    }

    companion object {}
}
