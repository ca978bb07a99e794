/*
 * Reloads the stock detail summary by combining the parent presenter's refresh requests with three
 * loading-tracked requests of its own, waiting for all of them, then rethrowing the first failure.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import kotlinx.coroutines.CoroutineScope

suspend fun DomesticStockDetailSummaryPresenter.reloadAsyncBlock(loadingScope: CoroutineScope, scope: CoroutineScope) {
    val historicalRequestDeferred = loadingSupport().withLoadingDeferred(
            loadingScope,
            key = "DomesticStockDetailSummaryPresenter:loadingStockHistorical"
    ) {
        historicalRequest()
    }
    val stockPriceRequestDeferred = loadingSupport().withLoadingDeferred(
            loadingScope,
            key = "DomesticStockDetailSummaryPresenter.loadingStockPriceSummary"
    ) {
        stockPriceRequest()
    }
    val stockDetailRequestDeferred = loadingSupport().withLoadingDeferred(
            loadingScope,
            key = "DomesticStockDetailSummaryPresenter:loadingStockDetailKey"
    ) {
        stockDetailRequest()
    }

    // The parent's requests come first, followed by this screen's own requests
    val deferredList = parentPresenter.refreshRequests(scope).toMutableList()
    deferredList.add(historicalRequestDeferred)
    deferredList.add(stockPriceRequestDeferred)
    deferredList.add(stockDetailRequestDeferred)
    val errorList = arrayListOf<Exception>()

    // Failures are collected, not thrown, so a failing request never stops the later ones from
    // being awaited.
    deferredList.forEach {
        try {
            it.await()
        } catch (e: Exception) {
            errorList.add(e)
        }
    }

    if (errorList.isNotEmpty()) {
        // Only the earliest failure in list order is rethrown, so a parent error wins over this
        // screen's errors; the rest are dropped.
        throw errorList.first()
    }
}
