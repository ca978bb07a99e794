/*
 * Loads the news list for the stock whose code is held by the shared stock view model, and pushes
 * the list and a loading flag into the news view model. A lifecycle effect reruns the fetch under
 * the API loading support whenever the code dependency changes. A reload runs the same fetch
 * alongside the stock presenter's refresh requests, then reports the first failure only after
 * every request has finished. Routing and URL opening go through the injected navigator and
 * opener.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.news

import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.repository.NewsRepository
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.DomesticStockDetailPresenter
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.DomesticStockViewModel
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.toRxDependency
import simplex.laguna.ui.rx.useEffect

class DomesticStockDetailNewsPresenter(
    private val vm: DomesticStockDetailNewsViewModel,
    override val kodein: Kodein,
    private val apiHandler: ApiLoadingSupport,
    private val router: Navigator?,
    private val urlOpenable: ExternalUrlOpener
) : KodeinAware {

    private val newsRepository: NewsRepository by instance()

    private val stockPresenter: DomesticStockDetailPresenter by instance()

    private val stockViewModel: DomesticStockViewModel by instance()

    private val trackingUtil: TrackingUtil by instance()

    /**
     * Returns without touching the view model when no code is set. On success, loading is
     * published as true exactly when the list is empty.
     */
    private suspend fun fetchNewsRequest() {
        val code = stockViewModel.code.currentOptionalValue() ?: return

        try {
            val result = newsRepository.getStockNews(code, null, null, false)
            vm.news.onNext(result)
            vm.loading.onNext(result.isEmpty())
        } catch (error: Exception) {
            vm.news.onNext(emptyList())
            vm.loading.onNext(false)
            throw error
        }
    }

    fun openNewsDetail(id: String) {
        // When router is null, nothing is shown.
        router?.showModal("modal/news_detail", mapOf("id" to id), ModalPresentationStyle.OVER_FULL_SCREEN)
    }

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        lifecycle.useEffect(
            {
                // Uses the same loading key as reloadAsync.
                apiHandler.withLoading(key = "DomesticStockDetailNewsPresenter:loadingNewsList") {
                    fetchNewsRequest()
                }
                // There are no subscriptions to release, so an empty disposable is returned.
                CompositeDisposable()
            },
            listOf(this.stockViewModel.code.toRxDependency())
        )

        lifecycle.useEffect(
            {
                // The effect has no dependencies, and the event is tracked only if a code already
                // exists at that point.
                stockViewModel.code.currentOptionalValue()?.let { trackingUtil.trackEventWhenReady(TrackingEvent.openStockDetailNews(it)) }
                CompositeDisposable()
            },
            emptyList()
        )
    }

    fun openHedgeUrl() {
        this.urlOpenable.openExternalUrl(ExternalUrl.HEDGE)
    }

    suspend fun reloadAsync(scope: CoroutineScope): Deferred<Unit> {
        return scope.async {
            // The supervisor scope keeps one failing request from cancelling the others, so each
            // can be awaited.
            supervisorScope {
                val newsRequest = apiHandler.withLoadingDeferred(
                    scope,
                    false,
                    false,
                    "DomesticStockDetailNewsPresenter:loadingNewsList"
                ) {
                    fetchNewsRequest()
                }
                val deferreds = stockPresenter.refreshRequests(this).toMutableList()
                // The news request is appended last, so if a stock refresh and the news both fail,
                // the stock error is the one thrown.
                deferreds.add(newsRequest)

                // Await every request before rethrowing the first failure.
                val errors = mutableListOf<Exception>()
                deferreds.forEach { deferred ->
                    try {
                        deferred.await()
                    } catch (error: Exception) {
                        errors.add(error)
                    }
                }

                if (errors.isNotEmpty()) {
                    throw errors.first()
                }
            }
        }
    }

    companion object
}
