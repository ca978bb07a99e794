/*
 * Refreshes the home screen's data for a presenter: market indexes are loaded and stored in the
 * view model first, then a set of loaders is started as deferreds in the given scope, each under
 * its own dispatchers key. Every deferred is awaited to completion, and only afterwards is the
 * first collected exception rethrown, so one failing loader does not stop the others from
 * finishing.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import jp.ne.alravel.sasanqua.enums.HomeSectionType
import kotlinx.coroutines.CoroutineScope

/**
 * Suspends until the market index load and every started deferred have finished; the caller sees
 * at most one exception even when several loaders fail.
 */
internal suspend fun reloadAsyncLambda(presenter: HomePresenter, scope: CoroutineScope) {
    // Runs before any deferred is created, so a failure here throws at once and none of the
    // loaders below are started.
    viewModelOf(presenter).setMarketIndexes(marketIndexRepositoryOf(presenter).loadMarketIndexes())
    val apiHandler = apiHandlerOf(presenter)
    // Eleven loaders always start here; the list is mutable so the conditional buying-power loader
    // can join it. Only the follow loader is given its own error handler.
    val deferredsList = mutableListOf(
        apiHandler.withLoadingDeferred(
            scope,
            blocking = false,
            dispatchersKey = "HomePresenter:loadingCurrentDateTimeKey",
            loader = currentDateTimeLoader(presenter)
        ),
        apiHandler.withLoadingDeferred(
            scope,
            blocking = false,
            dispatchersKey = "HomePresenter:loadingWeeklyLetterDisplayDateKey",
            loader = weeklyLetterDisplayDateLoader(presenter)
        ),
        apiHandler.withLoadingDeferred(
            scope,
            blocking = false,
            dispatchersKey = "HomePresenter:loadingSettlementScheduleKey",
            loader = settlementScheduleLoader(presenter)
        ),
        apiHandler.withLoadingDeferred(
            scope,
            blocking = false,
            dispatchersKey = "HomePresenter:loadingEventsKey",
            loader = eventsLoader(presenter)
        ),
        apiHandler.withLoadingDeferred(
            scope,
            blocking = false,
            dispatchersKey = "HomePresenter:loadingFintosNewsKey",
            loader = fintosNewsLoader(presenter)
        ),
        apiHandler.withLoadingDeferred(
            scope,
            blocking = false,
            dispatchersKey = "HomePresenter:loadingCurrentAssetKey",
            loader = currentAssetLoader(presenter)
        ),
        apiHandler.withLoadingDeferred(
            scope,
            blocking = false,
            dispatchersKey = "HomePresenter:loadingWrapAssetKey",
            loader = wrapAssetLoader(presenter)
        ),
        apiHandler.withLoadingDeferred(
            scope,
            blocking = false,
            dispatchersKey = "HomePresenter:loadingEsopKey",
            loader = esopLoader(presenter)
        ),
        apiHandler.withLoadingDeferred(
            scope,
            blocking = false,
            dispatchersKey = "HomePresenter:loadingTransitionDepositKey",
            loader = transitionDepositLoader(presenter)
        ),
        apiHandler.withLoadingDeferred(
            scope,
            blocking = false,
            dispatchersKey = "HomePresenter:loadingForeignStockPowerKey",
            loader = foreignStockPowerLoader(presenter)
        ),
        apiHandler.withLoadingDeferred(
            scope,
            blocking = false,
            dispatchersKey = "HomePresenter:loadingFollowKey",
            errorHandler = userErrorHandlerOf(presenter),
            loader = followLoader(presenter)
        ),
    )

    // 購入余力は表示している場合のみ取得する
    if (isSectionVisibleFor(presenter, HomeSectionType.ASSETS)) {
        deferredsList.add(
            apiHandler.withLoadingDeferred(
                scope,
                blocking = false,
                dispatchersKey = "HomePresenter:loadingBuyingPowerKey",
                loader = buyingPowerLoader(presenter)
            )
        )
    }
    // 途中で例外が発生しても、処理を中断せずに実行する
    deferredsList.mapNotNull {
        // Each outcome becomes null on success or the caught exception, so mapNotNull keeps only
        // failures in list order; if the events and follow loaders both fail, the list holds two
        // exceptions.
        try {
            it.await()
            null
        } catch (e: Exception) {
            e
        }
    }.takeIf {
        it.isNotEmpty()
    }?.first()?.also {
        throw it
    }
}
