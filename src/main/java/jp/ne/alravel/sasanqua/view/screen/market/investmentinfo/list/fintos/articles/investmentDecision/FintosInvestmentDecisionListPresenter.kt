/*
 * Drives the investment decision article list: it loads pages of articles into the shared view
 * model, reacts to cell taps and opens an article's detail screen. Every page load goes through
 * newArticlesRequest, which picks the first or next page number from the view model, fetches that
 * page and hands it back through onPageLoaded. observeViewLifecycle must be called with the view's
 * lifecycle to register the initial load and the tap handlers for the "more" cell and both article
 * cell kinds. Tapping an article fetches its detail, records a tracking event with its related
 * stock codes, then navigates. One business error code is shown as an alert instead of being
 * rethrown.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.investmentDecision

import android.content.Context
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.ArticleType
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.models.ArticleDetail
import app.articledetail.ArticleDetailUseCase as GetArticlesDetailByIdUseCase
import app.article.ArticlePageUseCase as GetNewArticlesUseCase
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell.FintosArticlesListCellModel
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell.FintosImportantArticlesListCellModel
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell.FintosNewMoreArticlesCellModel as FintosMoreArticlesCellModel
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.articleDetailSelectedEvent
import kotlin.Triple
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect
import simplex.laguna.ui.views.list.modelSelectionEventPublisher

class FintosInvestmentDecisionListPresenter(
    override val kodein: Kodein,
    private val apiHandler: ApiLoadingSupport,
    private val vm: FintosInvestmentDecisionViewModel,
    private val router: Navigator
) : KodeinAware {

    /**
     * Collaborators are resolved lazily from the injected Kodein container on first access.
     */
    private val getNewArticleUseCase: GetNewArticlesUseCase by instance()
    private val trackingUtil: TrackingUtil by instance()
    private val getArticlesDetailByIdUseCase: GetArticlesDetailByIdUseCase by instance()
    private val context: Context by instance()

    /**
     * Reloads from the first page without blocking the view; the returned Deferred completes when
     * the request inside finishes.
     */
    suspend fun reloadAsync(coroutineScope: CoroutineScope): Deferred<Unit> =
        apiHandler.withLoadingDeferred(coroutineScope, blockView = false) {
            newArticlesRequest(true)
        }

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        lifecycle.useEffect({
            // The initial load only requests a page if the view model has not loaded one yet, so
            // existing content is kept rather than refetched.
            apiHandler.withLoading(key = "FintosInvestmentDecisionPresenter:loadingHoldingKey") {
                loadNewArticlesIfNeeded()
            }
            CompositeDisposable()
        }, emptyList())

        lifecycle.useEffect({
            // Each tap on the "more" cell logs a tracking event and then appends the next page.
            vm.articleHolder.articles
                .modelSelectionEventPublisher<FintosMoreArticlesCellModel>()
                .subscribe {
                    this.trackingUtil.trackEventWhenReady(TrackingEvent.tapInvestmentDesicionArticleMore())
                    apiHandler.withLoading(key = "FintosInvestmentDecisionPresenter:loadingMoreHoldingKey") {
                        newArticlesRequest()
                    }
                }
        }, emptyList())

        lifecycle.useEffect({
            CompositeDisposable().apply {

                add(vm.articleHolder.articles
                    .modelSelectionEventPublisher<FintosArticlesListCellModel>()
                    .subscribe { cellModel ->
                        val articleId = cellModel.data.articleId ?: return@subscribe
                        // Taps on cells without an article id return early before this point, so
                        // no detail request is made.
                        apiHandler.withLoading(key = "FintosInvestmentDecisionPresenter:loadingDetailKey") {
                            navigateToDetail(articleId)
                        }
                    })

                // Important-article cells are handled the same way as regular ones and open the
                // same detail flow.
                add(vm.articleHolder.articles
                    .modelSelectionEventPublisher<FintosImportantArticlesListCellModel>()
                    .subscribe { cellModel ->
                        val articleId = cellModel.data.articleId ?: return@subscribe
                        apiHandler.withLoading(key = "FintosInvestmentDecisionPresenter:loadingDetailKey") {
                            navigateToDetail(articleId)
                        }
                    })
            }
        }, emptyList())
    }

    private fun trackArticleDetailSelected(articleDetail: ArticleDetail) {
        // If the id, title or related stocks are null, tracking is skipped entirely; navigation is
        // not affected.
        val articleId = articleDetail.articleId ?: return
        val articleTitle = articleDetail.title ?: return
        val relatedStocks = articleDetail.relatedStocks ?: return
        // At most 22 related stocks, keyed code1, code2, ...
        val stockCodes = relatedStocks.take(22)
            .map { it.code ?: "" }.mapIndexed { index, code ->
                "code${index + 1}" to code
            }.toMap()
        // For example, related codes "A" and null become code1 to "A" and code2 to an empty
        // string; an empty list gives an empty map.
        val completion = TrackingEvent.articleDetailSelectedEvent(
            articleId, articleTitle, ArticleType.INVESTMENT_DECISION, stockCodes
        )
        this.trackingUtil.trackEventWhenReady(completion)
    }

    private  suspend fun loadNewArticlesIfNeeded() {
        if (!vm.isListUpdatedFlag) {
            newArticlesRequest()
        }
    }

    private suspend fun newArticlesRequest(refresh: Boolean = false) {
        // A refresh restarts at vm.firstPageNumber; otherwise the view model's nextPageNumber
        // decides which page is appended.
        val pageNumber = if (refresh) {
            vm.firstPageNumber
        } else {
            vm.nextPageNumber
        }
        val page =
            getNewArticleUseCase.fetchNewArticles(Triple(vm.articleType, pageNumber, vm.pageSize))

        // The reset comes after the fetch, so if fetching throws, the current list is left
        // untouched.
        if (refresh) {
            vm.reset()
        }

        // The page and its number go to the view model, then listeners are notified through
        // listUpdatedSubject, and the flag makes later loadNewArticlesIfNeeded calls do nothing.
        vm.onPageLoaded(page, pageNumber)
        vm.listUpdatedSubject.onNext(true)
        vm.isListUpdatedFlag = true
    }

    /**
     * The alert text comes from string resource M2110, formatted with the injected context.
     */
    private fun showDetailLoadError() {
        router.showAlert(message = StringResources.instance.formatMessage(
            context = context,
            messageId = R.string.M2110)
        )
    }

    private fun navigateToDetail(articleId: String) {
        apiHandler.withLoading(key = "FintosInvestmentDecisionPresenter:loadingDetailKey") {
            try {
                // Tracking runs only after the detail fetch succeeds and before navigation; the
                // fetched detail is passed to the route under the key articlesDetail.
                val articleDetail = getArticlesDetailByIdUseCase.execute(articleId)
                trackArticleDetailSelected(articleDetail)
                router.navigate(
                    "nav/fintos_articles_detail",
                    mapOf("articlesDetail" to articleDetail),
                    animated = false
                )
            } catch (exception: SasanquaException.BusinessException) {
                // Only this error code becomes an alert; other business errors are rethrown, and
                // other exception types are not caught here.
                when (exception.errorCode) {
                    "E-BFF-0101-001" -> showDetailLoadError()
                    else -> throw exception
                }
            }
        }
    }

    companion object
}
