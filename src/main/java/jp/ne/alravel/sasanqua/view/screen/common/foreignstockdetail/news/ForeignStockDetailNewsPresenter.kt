/*
 * Fetches news for the foreign stock held in a shared view model and publishes the news list and
 * load state back to that view model. Loads start from the view lifecycle each time the exchange
 * region changes, and from reloadAsync, which runs alongside the parent presenter's refresh
 * requests. Both paths go through stockNewsRequest, which reads the stock code and region and
 * writes newsList and isLoaded. The class also opens a news detail modal and an external hedge
 * URL.
 */
package jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.news

import androidx.lifecycle.Lifecycle
import app.mapping.enums.isSupportedRegion
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.models.StockNews
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import app.binding.stocknews.StockNewsUseCase as GetForeignStockNewsUseCase
import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.ForeignStockDetailPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.asDependency
import simplex.laguna.ui.rx.useEffect

class ForeignStockDetailNewsPresenter(
    override val kodein: Kodein,
    private val apiHandler: ApiLoadingSupport,
    private val router: Navigator?,
    private val urlOpenable: ExternalUrlOpener
) : KodeinAware {

    private val stockPresenter: ForeignStockDetailPresenter by instance()
    private val getForeignStockNews: GetForeignStockNewsUseCase by instance()
    private val corporationVM: ForeignStockDetailNewsViewModel by instance()

    /**
     * With no router attached, the news detail modal is not shown.
     */
    fun showNewsDetail(news: StockNews) {
        router?.showModal(
            "modal/foreign_news_detail",
            mapOf("stockNews" to news),
            ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        // distinctUntilChanged keeps repeated emissions of the same region from triggering another
        // request.
        val exchangeRegionChanges = corporationVM.exchangeRegion.distinctUntilChanged()

        lifecycle.useEffect(
            {
                // This key is the same one reloadAsync uses for its news request.
                apiHandler.withLoading(key = "ForeignStockDetailNewsPresenter:stockNewsRequest") {
                    stockNewsRequest()
                }
                null
            },
            listOf(exchangeRegionChanges.asDependency())
        )
    }

    fun openHedgeUrl() {
        urlOpenable.openExternalUrl(ExternalUrl.HEDGE)
    }

    suspend fun reloadAsync(scope: CoroutineScope): Deferred<Unit> {
        return scope.async {
            // supervisorScope keeps a failing request from cancelling its sibling requests, so
            // every request still runs.
            supervisorScope {
                val reloadDeferreds = stockPresenter.refreshRequests(this).toMutableList()
                reloadDeferreds.add(
                    apiHandler.withLoadingDeferred(
                        this,
                        blockView = false,
                        key = "ForeignStockDetailNewsPresenter:stockNewsRequest"
                    ) {
                        stockNewsRequest()
                    }
                )
                // Every deferred is awaited even after one fails, and only the first error in list
                // order is rethrown. For example, if a parent refresh and the news request both
                // fail, the parent's error surfaces and the news error is dropped.
                val errors = mutableListOf<Exception>()
                for (deferred in reloadDeferreds) {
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

    private suspend fun stockNewsRequest() {
        // If the stock code or region is missing, this returns without touching isLoaded.
        val stockCode = corporationVM.getStockCode() ?: return
        val exchangeRegion = corporationVM.exchangeRegion
            .blockingLatestNonNull().value ?: return

        // Regions without news support are marked as loaded without a request
        if (!exchangeRegion.isSupportedRegion()) {
            corporationVM.isLoaded.onNext(true)
            return
        }

        try {
            val stockNews = getForeignStockNews.execute(stockCode)

            corporationVM.newsList.onNext(stockNews)
            corporationVM.isLoaded.onNext(true)
        } catch (error: Exception) {
            // The list is cleared and isLoaded is set to false before rethrowing, so the view
            // drops stale news while callers still see the error.
            corporationVM.newsList.onNext(listOf())
            corporationVM.isLoaded.onNext(false)
            throw error
        }
    }

    companion object
}
