/*
 * Presenter for the asset-holding ranking screen: it fetches an ascending and a descending
 * ranking, turns them into card view models on the view model, then fills those cards with
 * exchange types, price history and news. Ranking results are cached in CyveTraRankingCacheHolder
 * and reused unless a refresh is forced. observeViewLifecycle wires three loads to the lifecycle:
 * the ranking load has no dependencies, while the stock-info and news loads are re-bound when the
 * holdings' codes (or code/exchange pairs) or the ascending/descending selection change. Only
 * items in the currently selected list are fetched, but results are written to every matching item
 * in vm.assetHoldings.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking

import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.models.SortKey
import jp.ne.alravel.sasanqua.models.SortOrder
import jp.ne.alravel.sasanqua.models.StockPositionRankingResultV2
import jp.ne.alravel.sasanqua.repository.CorporationRepository
import jp.ne.alravel.sasanqua.repository.NewsRepository
import jp.ne.alravel.sasanqua.repository.PositionRepository
import jp.ne.alravel.sasanqua.repository.StockRepository
import jp.ne.alravel.sasanqua.service.CyveTraRankingCacheHolder
import jp.ne.alravel.sasanqua.usecase.getstocklist.GetStockListUseCase
import jp.ne.alravel.sasanqua.view.screen.home.HomeRankingViewModel
import jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking.base.CyveTraRankingCardViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.combine
import simplex.laguna.core.rx.pushValue
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.rx.bindSubscription
import simplex.laguna.ui.rx.compositeDisposable

class CyveTraRankingPresenter(
    private val vm: CyveTraRankingViewModel,
    private val apiHandler: ApiLoadingSupport,
    override val kodein: Kodein,
) : KodeinAware {
    /**
     * Sent with every stock-list request, and also used to pick the matching series out of each
     * returned intervalHistoricalData list, so both uses must agree.
     */
    private val interval: IntervalType = IntervalType.MINUTE_5

    private val positionRepository: PositionRepository by instance()
    internal val newsRepository: NewsRepository by instance()
    internal val corporationRepository: CorporationRepository by instance()
    internal val stockRepository: StockRepository by instance()
    private val getStockListUseCase: GetStockListUseCase by instance()
    private val cyveTraRankingCacheHolder: CyveTraRankingCacheHolder by instance()

    /**
     * Emits the holdings as code/exchange pairs, dropping any item missing either, so a change in
     * the set of fully identified holdings re-triggers the stock-info load.
     */
    private val cyveTraChartDependency =
        combine(vm.assetHoldings.map { list ->
            list.mapNotNull {
                val code = it.code ?: return@mapNotNull null
                val exchangeType = it.exchangeType ?: return@mapNotNull null
                code to exchangeType
            }
        }).compositeDisposable()

    /**
     * Same idea for news: any change in the list of non-null codes re-triggers the news load.
     */
    private val cyveTraNewsDependency =
        combine(vm.assetHoldings.map { list ->
            list.mapNotNull { it.code }
        }).compositeDisposable()

    /**
     * Exchanges are resolved first because an item without an exchangeType is excluded from
     * stockPairs below and would never be fetched.
     */
    internal suspend fun loadStockInfo() {
        // 取引所未取得銘柄があるか
        loadExchange()

        val loadedAscending = vm.isAscendingSelected.requireValue()
        val targetItems =
            (if (loadedAscending) vm.ascItems else vm.descItems).blockingLatestNonNull()

        val stockPairs = targetItems
            .mapNotNull {
                val code = it.code
                val exchangeType = it.exchangeType
                if (code != null && exchangeType != null && !it.isInitialized) code to exchangeType else null
            }
        // Nothing uninitialized in the selected list means no request at all.
        if (stockPairs.isEmpty()) return

        val stockInfoList = getStockListUseCase.execute(interval to stockPairs)

        val datum = vm.assetHoldings.blockingLatestNonNull()
        // Matches on both code and exchange, so the same code listed on two exchanges is filled
        // separately; items with no match or no series for the interval are left uninitialized and
        // are retried on the next trigger.
        datum.forEach { item ->
            val stockInfo = stockInfoList
                .firstOrNull { item.code == it.code && item.exchangeType == it.exchange } ?: return@forEach
            val data = stockInfo.intervalHistoricalData.firstOrNull { it.intervalType == interval }
                ?: return@forEach
            item.pushHistorical(data.historicalData)
            item.stockPriceSubject.pushValue(stockInfo)
            item.setInitialized(true)
        }
    }

    /**
     * The returned CompositeDisposable is empty; the actual work runs in the launched coroutine,
     * not through the disposable.
     */
    private fun loadStockInfoWithLoading(): Disposable {
        apiHandler.withLoading(key = loadStockInfoKey) {
            launch { loadStockInfo() }
        }

        return CompositeDisposable()
    }

    private suspend fun findRankingUseCacheIfAvailable(forceRefresh: Boolean): StockPositionRankingResultV2 {
        // Expiring first means a stale entry is never returned as the cache below.
        cyveTraRankingCacheHolder.expireIfStale()

        val cache = cyveTraRankingCacheHolder.getInfo(null).data

        return if (cache != null && forceRefresh.not()) {
            cache
        } else {
            // Both orders of valueDayDifference go in one request; loadRanking later splits the
            // response by the order parsed from each result's sortKey.
            val sortKey = listOf(
                SortKey("valueDayDifference", SortOrder.DESC),
                SortKey("valueDayDifference", SortOrder.ASC)
            )

            val stockPositionRankingResults = positionRepository.getRankingV2(sortKey, 5L)

            // Only a fresh response is stored, so a forced refresh also replaces the cache for
            // later non-forced calls.
            cyveTraRankingCacheHolder.store(stockPositionRankingResults)

            stockPositionRankingResults
        }
    }

    private fun loadInfoData(): Disposable = let { _ ->

        val combinedItems = vm.assetHoldings.blockingLatestNonNull()
        val loadedAscending = vm.isAscendingSelected.requireValue()
        val targetItems =
            (if (loadedAscending) vm.ascItems else vm.descItems)
                .blockingLatestNonNull()
        // Only items not yet loaded are requested; combinedItems is passed along so the result
        // reaches every holding with that code.
        val target = targetItems
            .filter { !it.isLoaded }
            .mapNotNull { it.code }
            .toList()

        apiHandler.withLoading(key = loadStockNewsKey) {
            // Codes are fetched one after another inside a single loading key, not in parallel.
            target.forEach { loadInfoDataByCode(combinedItems, it) }
        }

        CompositeDisposable()
    }

    internal suspend fun loadRanking(refresh: Boolean = false) {
        val (asc, desc) = try {
            withContext(Dispatchers.IO) {
                val parseResult = findRankingUseCacheIfAvailable(refresh)
                val stockPositionRankingResultList = parseResult.rankingResults ?: emptyList()

                val asc = stockPositionRankingResultList.firstOrNull {
                    SortKey.fromStringValue(it.sortKey)?.order?.isAsc() == true
                }
                // rankIndex is assigned again for the descending entry below, so after this block
                // it holds the descending totalCount, or 0 when that entry is absent.
                vm.rankIndex = asc?.totalCount?.toInt() ?: 0
                val ascList = (asc?.results
                    ?: emptyList()).map {
                    CyveTraRankingCardViewModel.create(true, it)
                }

                val desc = stockPositionRankingResultList.firstOrNull {
                    SortKey.fromStringValue(it.sortKey)?.order?.isDesc() == true
                }
                vm.rankIndex = desc?.totalCount?.toInt() ?: 0
                val descList = (desc?.results
                    ?: emptyList()).map {
                    CyveTraRankingCardViewModel.create(false, it)
                }

                ascList to descList
            }
        } catch (e: Exception) {
            vm.loadingSubject.onNext(true)
            vm.rankingItems.onNext(emptyList<CyveTraRankingCardViewModel>() to emptyList())
            throw e
        }

        // These emissions run after withContext returns, on the caller's context rather than on
        // IO.
        vm.loadingSubject.onNext(true)
        vm.rankingItems.onNext(asc to desc)
    }

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        // No dependencies, so the ranking is loaded when this binding starts; returning null gives
        // the binder no disposable to hold.
        lifecycle.bindSubscription({
            apiHandler.withLoading(key = loadRankingKey) {
                loadRanking()
            }
            null
        }, emptyList())

        // Switching between ascending and descending re-runs the load for the newly selected list.
        lifecycle.bindSubscription(
            { loadStockInfoWithLoading() },
            listOf(
                cyveTraChartDependency,
                combine(vm.isAscendingSelected).compositeDisposable(),
            )
        )

        lifecycle.bindSubscription(
            { loadInfoData() },
            listOf(
                cyveTraNewsDependency,
                combine(vm.isAscendingSelected).compositeDisposable(),
            )
        )
    }

    // 取引所未取得の銘柄がいる場合取得を試みる
    private suspend fun loadExchange() = supervisorScope {
        // A boolean, despite its name; it is true only when neither DI flag is set and is passed
        // through to loadExchangeStock.
        val code = !vm.isDiTriggered && !vm.isDiActive
        val loadedAscending = vm.isAscendingSelected.requireValue()
        val targetItems =
            (if (loadedAscending) vm.ascItems else vm.descItems).blockingLatestNonNull()
        val target = targetItems
            .filter { it.exchangeType == null }
            .mapNotNull { it.code }
            .toList()
        // supervisorScope keeps one failed lookup from cancelling its siblings, and the catch on
        // await turns that failure into a skipped code.
        target.map {
            async(Dispatchers.IO) {
                loadExchangeStock(it, code)
            }
        }.mapNotNull {
            try {
                it.await()
            } catch (e: Exception) {
                null
            }
        }.map { stock ->
            vm.assetHoldings.blockingLatestNonNull().forEach {
                // Every holding with this code gets the exchange, including ones outside the
                // selected list.
                if (it.code == stock.code) {
                    it.setExchangeType(stock.exchange)
                }
            }
        }
    }

    /**
     * The named argument rankingViewModels does not match this member's parameters, so the call
     * resolves to the other overload rather than recursing.
     */
    internal suspend fun loadInfoDataByCode(
        viewModels: List<HomeRankingViewModel>,
        code: String
    ) {
        // News, earnings and timely disclosures are fetched together (LoadInfoDataByCode.kt), and
        // the result goes to every view model with this code, including ones outside the selected
        // list.
        loadInfoDataByCode(rankingViewModels = viewModels, code = code)
    }

    /**
     * Forces a refresh past the cache and does not block the view; it shares loadRankingKey with
     * the initial load.
     */
    suspend fun reloadAsync(scope: CoroutineScope): Deferred<Unit> {
        return apiHandler.withLoadingDeferred(scope, blockView = false, key = loadRankingKey) {
            loadRanking(true)
        }
    }

    /**
     * Each load uses its own loading key, so the three loading states are tracked separately.
     */
    companion object {
        const val loadStockInfoKey = "CyveTraRankingPresenter:loadStockInfoKey"
        const val loadStockNewsKey = "CyveTraRankingPresenter:loadStockNewsKey"
        const val loadRankingKey = "CyveTraRankingPresenter:loadRankingKey"
    }
}
