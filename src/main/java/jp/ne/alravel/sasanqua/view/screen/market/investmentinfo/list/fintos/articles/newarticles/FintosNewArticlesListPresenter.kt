/*
 * Presenter for a paged list of new articles, keeping its data in the store vm and wiring list
 * taps to actions. observeViewLifecycle registers five effects on the view lifecycle: a first-page
 * load, three tap handlers and a help modal trigger. The load, "more" and pull-to-refresh paths
 * all go through newArticlesRequest, which fetches a page and appends it to the store. Article and
 * important-article taps fetch the article detail, record a tracking event and then navigate. The
 * store's isListUpdated flag and page numbers are the state shared between these paths.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.newarticles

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
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell.FintosHelpCellModel
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell.FintosImportantArticlesListCellModel
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.list.fintos.articles.cell.FintosNewMoreArticlesCellModel as FintosMoreArticlesCellModel
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.articleSelectedEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.unwrapOptional
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect
import simplex.laguna.ui.views.list.selectionEvents

class FintosNewArticlesListPresenter(
    override val kodein: Kodein,
    private val apiHandler: ApiLoadingSupport,
    private val vm: FintosNewArticlesListStore,
    private val router: Navigator?
) : KodeinAware {

    /**
     * These dependencies are resolved lazily from the injected kodein container.
     */
    private val context: Context by instance()
    private val getNewArticleUseCase: GetNewArticlesUseCase by instance()
    private val getArticlesDetailByIdUseCase: GetArticlesDetailByIdUseCase by instance()
    private val trackingUtil: TrackingUtil by instance()
    // 共通初回フェッチ処理
    private suspend fun loadIfNotLoaded() {
        // The flag is set only after a page has been appended, so running this effect again does
        // not add the first page a second time.
        if (!vm.isListUpdated) {
            newArticlesRequest()
        }
    }

    // 初回表示イベント時の記事公開検索用
    private suspend fun newArticlesRequest(refresh: Boolean = false) {

        // A refresh restarts at the store's first page; otherwise the request continues from the
        // page after the last one loaded.
        val pageNumber = if (refresh) vm.firstPageNumber else vm.nextPageNumber
        // A null article type in the store falls back to NEW_ARTICLES.
        val queryParameters = Triple(vm.articleType ?: ArticleType.NEW_ARTICLES, pageNumber, vm.pageSize)
        val simpleArticles =
            getNewArticleUseCase.fetchArticles(queryParameters)

        // The reset comes after the fetch, so a fetch that throws leaves the current list and flag
        // untouched.
        if (refresh) {
            vm.reset()
        }

        vm.appendPage(simpleArticles, pageNumber)
        vm.loadingSubject.onNext(true)
        vm.isListUpdated = true
    }

    private fun trackArticleSelected(detail: ArticleDetail) {
        // Tracking is skipped entirely if the id, title or related stocks are null; an empty stock
        // list still tracks, with an empty code map.
        val articleId = detail.articleId ?: return
        val articleTitle = detail.title ?: return
        val relatedStocks = detail.relatedStocks ?: return
        // At most the first 22 stocks are used, with keys numbered from 1; for example, stocks
        // with codes "X" and null become {"code1": "X", "code2": ""}.
        val stockCodes = relatedStocks.take(22).map { stock ->
            stock.code ?: ""
        }.mapIndexed { index, code ->
            "code${index + 1}" to code
        }.toMap()
        trackingUtil.trackEventWhenReady(
            TrackingEvent.articleSelectedEvent(
                articleId = articleId,
                articleTitle = articleTitle,
                articleType = ArticleType.NEW_ARTICLES,
                stockCodes = stockCodes
            )
        )
    }

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        // With an empty dependency list, the initial load runs through the loading wrapper under
        // its own key. The empty CompositeDisposable is returned because this load is not an Rx
        // subscription.
        useEffect(lifecycle, {
            this.apiHandler.withLoading(
                key = "FintosNewArticlesPresenter:loadingHoldingKey"
            ) {
                loadIfNotLoaded()
            }

            CompositeDisposable()
        }, emptyList())

        useEffect(lifecycle, {
            // Each of the effects below subscribes to the same selection stream separately and
            // keeps only the taps whose target casts to its cell type.
            this.vm.listHolder.adapter.selectionEvents()
                .asRxOptionalMapped {
                    it.target as? FintosArticlesListCellModel
                }
                .unwrapOptional()
                .subscribe { cellModel ->
                    val articleId = cellModel.data.articleId ?: return@subscribe
                    // Taps on cells with no article id were dropped just above.
                    this.navigateToDetail(articleId)
                }
        }, emptyList())

        useEffect(lifecycle, {
            this.vm.listHolder.adapter.selectionEvents()
                .asRxOptionalMapped {
                    it.target as? FintosImportantArticlesListCellModel
                }
                .unwrapOptional()
                .subscribe { cellModel ->
                    val articleId = cellModel.data.articleId ?: return@subscribe
                    this.navigateToDetail(articleId)
                }
        }, emptyList())

        useEffect(lifecycle, {
            vm.listHolder.adapter.selectionEvents()
                .asRxOptionalMapped {
                    it.target as? FintosMoreArticlesCellModel
                }
                .unwrapOptional()
                .subscribe {
                    // The tap is tracked before the next page is requested.
                    trackingUtil.trackEventWhenReady(TrackingEvent.tapFintosNewArticleMore())

                    apiHandler.withLoading(
                        key = "FintosNewArticlesPresenter:loadingMoreHoldingKey"
                    ) {
                        // Each tap appends the store's next page under a separate loading key.
                        newArticlesRequest()
                    }
                }
        }, emptyList())


        useEffect(lifecycle, {
            vm.listHolder
                .adapter
                .selectionEvents()
                .asRxOptionalMapped {
                    it.target as? FintosHelpCellModel
                }
                .unwrapOptional()
                .subscribe {
                    showHelpModal()
                }
        }, emptyList())
    }

    fun showInfoDialog() {
        router?.showAlert(
            message = StringResources.instance.formatMessage(context, R.string.M2110)
        )
    }

    // ヘルプモーダルを表示する。
    fun showHelpModal() {
        router?.showModal(
            "modal/fintos_help",
            modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    fun navigateToDetail(articleId: String?) {
        this.apiHandler.withLoading(
            key = "FintosNewArticlesPresenter:detailArticlesLoadingKey"
        ) {
            // A null id returns inside the loading block, so no request or navigation happens.
            if (articleId == null) return@withLoading
            try {
                val response: ArticleDetail =
                    getArticlesDetailByIdUseCase.execute(articleId)
                // The tracking event uses the fetched detail, not the list cell, so it is recorded
                // only after a successful fetch.
                trackArticleSelected(response)
                router?.navigate(
                    path = "nav/fintos_articles_detail",
                    param = mapOf("articlesDetail" to response),
                    animated = false
                )
            } catch (ex: SasanquaException.BusinessException) {
                // Only this error code is turned into the info dialog. Other business exceptions
                // are rethrown, and other exception types are not caught here.
                if (ex.errorCode == "E-BFF-0101-001") {
                    showInfoDialog()
                } else {
                    throw ex
                }
            }

        }
    }

    /**
     * This path does not block the view and passes refresh = true, so the list restarts from the
     * first page and is reset once the fetch returns.
     */
    suspend fun reloadAsync(scope: CoroutineScope): Deferred<Unit> {
        return this.apiHandler.withLoadingDeferred(
            scope = scope,
            blockView = false
        ) {
            newArticlesRequest(true)
        }
    }


}
