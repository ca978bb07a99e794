/*
 * Drives a favorite domestic stock ranking screen by fetching a favorites ranking sorted by change
 * ratio in both directions and pushing the ascending and descending item lists into the view model
 * as one pair. Observing the view lifecycle registers three effects: the ranking load with an
 * empty dependency list, a price and chart load keyed on the favorites' code and exchange pairs,
 * and a news, settlement and disclosure load keyed on favorite codes plus the up or down toggle.
 * Every load runs inside apiHandler.withLoading under a fixed key. Per-stock failures are
 * swallowed so that one stock does not stop the others, while cancellation still propagates.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.models.SortKey
import jp.ne.alravel.sasanqua.models.SortOrder
import jp.ne.alravel.sasanqua.repository.CorporationRepository
import jp.ne.alravel.sasanqua.repository.FavoriteRepository
import jp.ne.alravel.sasanqua.repository.NewsRepository
import jp.ne.alravel.sasanqua.usecase.getstocklist.GetStockListUseCase
import jp.ne.alravel.sasanqua.view.screen.home.HomeRankingViewModel
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.domestic.StockSearchActionType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.core.rx.valueOrEmpty
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.asDependency
import simplex.laguna.ui.rx.useEffect
import app.ranking.FavoriteStockRankingViewModel as FavoriteRankingItemViewModel

/**
 * Repositories and the use case are resolved from the injected Kodein through instance()
 * delegates.
 */
class FavoriteDomesticRankingPresenter(
  private val vm: FavoriteDomesticRankingViewModel,
  private val owner: LifecycleOwner,
  private val apiHandler: ApiLoadingSupport,
  private val router: Navigator?,
  override val kodein: Kodein
) : KodeinAware {

  /**
   * The same interval both requests stock lists and selects the matching historical series, so
   * changing it affects both steps.
   */
  private val intervalType = IntervalType.MINUTE_5

  private val favoriteRepository: FavoriteRepository by instance()

  private val newsRepository: NewsRepository by instance()

  private val corporationRepository: CorporationRepository by instance()

  private val getStockListUseCase: GetStockListUseCase by instance()

  /**
   * refreshSubject goes false before the fetch and true once it returns, and goes false again on
   * failure before the exception is rethrown to the caller.
   */
  private suspend fun loadFavoriteDomesticStockRanking() {
    try {
      vm.refreshSubject.onNext(false)
      val result = favoriteRepository.fetchFavoriteStockRanking(
        listOf(
          SortKey("changeRatio", SortOrder.DESC),
          SortKey("changeRatio", SortOrder.ASC)
        ),
        5
      )
      val rankingList = result.rankingResults.orEmpty()
      vm.refreshSubject.onNext(true)
      // 昇順 (ASC) のランキング
      rankingList.filter { SortKey.fromStringValue(it.sortKey)?.order?.isAsc() ?: false }.apply {
        vm.selectedIndex = firstOrNull()?.totalCount ?: 0
      }.flatMap { it.results.orEmpty() }.map {
        // The boolean passed to create is true for ascending items and false for descending ones.
        FavoriteRankingItemViewModel.create(true, it)
      }.apply ascending@{
        // 降順 (DESC) のランキング
        rankingList.filter { SortKey.fromStringValue(it.sortKey)?.order?.isDesc() ?: false }.apply {
          // This assignment runs after the ascending one, so selectedIndex ends as the descending
          // total count, or 0 when no descending entry exists.
          vm.selectedIndex = firstOrNull()?.totalCount ?: 0
        }.flatMap { it.results.orEmpty() }.map {
          FavoriteRankingItemViewModel.create(false, it)
        }.apply {
          // The ascending@ label lets this inner block emit the outer ascending list paired with
          // the descending list.
          vm.rankingItems.onNext(this@ascending to this)
        }
      }
    } catch (e: Exception) {
      vm.refreshSubject.onNext(false)
      throw e
    }
  }

  /**
   * Only items that are not yet loaded, from the list chosen by isUp, are fetched, with one
   * coroutine per code, and all of them are joined inside the loading scope. The full favorites
   * list is passed so that each code can update every view model sharing it.
   */
  private fun loadInfoData(): Disposable {
    val viewModels = vm.favoriteStocks.valueOrEmpty()
    val items = (if (vm.isUp.requireValue()) vm.leadingItems else vm.trailingItems).valueOrEmpty()
    val newsTargets = items.filterNot { it.isLoaded }
      .mapNotNull { it.code }
      .toList()

    apiHandler.withLoading(key = "FavoriteDomesticRankingPresenter:loadFavoriteDomesticStockNewsKey") {
      newsTargets.map { code ->
        launch {
          supervisorScope {
            try {
              loadInfoDataByCode(viewModels, code)
            } catch (e: CancellationException) {
              throw e
            } catch (e: Exception) {
              // 1銘柄の失敗で他の銘柄の読み込みを止めない
            }
          }
        }
      }.forEach { it.join() }
    }

    return CompositeDisposable()
  }

  /**
   * Requests only view models that have both a code and an exchange and are not yet initialized. A
   * stock with no matching response or interval is skipped and stays uninitialized, so it is
   * requested again on the next run.
   */
  private suspend fun loadStockInfo(viewModels: List<HomeRankingViewModel>) {
    val targets = viewModels.mapNotNull { viewModel ->
      viewModel.code?.let { code ->
        viewModel.exchangeType?.takeIf { viewModel.isInitialized.not() }?.let { Pair(code, it) }
      }
    }
    // Returning early avoids calling the use case with an empty target list.
    if (targets.isEmpty()) {
      return
    }
    val stockList = getStockListUseCase.execute(Pair(intervalType, targets))
    viewModels.forEach { viewModel ->
      val stockInfo =
        stockList.firstOrNull { viewModel.code == it.code && viewModel.exchangeType == it.exchange }
      if (stockInfo != null) {
        val historicalData = stockInfo.intervalHistoricalData
          .firstOrNull { it.intervalType == intervalType } ?: return@forEach

        viewModel.setHistoricalList(historicalData.historicalData)
        viewModel.stockPriceSubject.onNextOptional(stockInfo)
        // Marking the model initialized removes it from the targets of later runs.
        viewModel.setInitialized(true)
      }
    }
  }

  private fun loadStockInfoWithLoading(viewModels: List<HomeRankingViewModel>): Disposable {
    // Chart failures are ignored inside the launched coroutine, so they never reach the loading
    // handler.
    apiHandler.withLoading(key = "FavoriteDomesticRankingPresenter:loadStockInfoKey") {
      launch {
        supervisorScope {
          try {
            loadStockInfo(viewModels)
          } catch (e: CancellationException) {
            throw e
          } catch (e: Exception) {
            // チャートの読み込み失敗は無視する
          }
        }
      }
    }
    return CompositeDisposable()
  }

  fun observeViewLifecycle(lifecycle: Lifecycle) {
    lifecycle.useEffect({
      apiHandler.withLoading(key = "FavoriteDomesticRankingPresenter:loadFavoriteDomesticStockRankingKey") {
        loadFavoriteDomesticStockRanking()
      }
      CompositeDisposable()
    }, emptyList())
    // This effect reruns when the list of code and exchange pairs changes.
    lifecycle.useEffect({
      loadStockInfoWithLoading(vm.favoriteStocks.valueOrEmpty())
    }, listOf(favoriteStockChartDependency))
    // This effect reruns when the favorite codes change or when isUp changes, because isUp chooses
    // which item list supplies the codes.
    lifecycle.useEffect({
      loadInfoData()
    }, listOf(favoriteStockNewsDependency, vm.isUp.asRxOptional().asDependency()))
  }

  fun openStockSearch() {
    router?.showModal(
      "modal/stock_search/favorite",
      mapOf("actionType" to StockSearchActionType.Favorite(1)),
      ModalPresentationStyle.FULL_SCREEN
    )
  }

  private suspend fun loadInfoDataByCode(
    viewModels: List<HomeRankingViewModel>,
    code: String
  ) = supervisorScope {
    // all() on an empty list is true, so a code that matches no view model returns immediately.
    val targetViewModels = viewModels.filter { it.code == code }
    // すべて読み込み済みの場合は処理を終える
    if (targetViewModels.all { it.isLoaded }) {
      return@supervisorScope
    }

    targetViewModels.forEach {
      // infoItems is cleared before the fetch so that stale entries are not shown while the
      // requests run.
      it.infoItems.onNext(RxOptional(emptyList()))
    }

    try {
      // All three requests start before any await. Inside supervisorScope, one failing async does
      // not cancel the other two.
      val newsTask =
        async(Dispatchers.IO) { newsRepository.fetchNews(code, 2, null, false) }
      val settlementTask =
        async(Dispatchers.IO) { corporationRepository.fetchSettlement(code, null, null) }
      val timelyDisclosureTask =
        async(Dispatchers.IO) { corporationRepository.fetchTimelyDisclosure(code, null, null, null, null, 2L) }

      // 取得に失敗した種類は空リストとして扱う
      val newsList = try {
        newsTask.await().map { it }
      } catch (e: CancellationException) {
        throw e
      } catch (e: Exception) {
        emptyList()
      }
      val settlementList = try {
        settlementTask.await().map { it }
      } catch (e: CancellationException) {
        throw e
      } catch (e: Exception) {
        emptyList()
      }
      val timelyList = try {
        timelyDisclosureTask.await().map { it }
      } catch (e: CancellationException) {
        throw e
      } catch (e: Exception) {
        emptyList()
      }

      targetViewModels.forEach { viewModel ->
        viewModel.infoItems.onNext(
          RxOptional(
            viewModel.buildRankingList(
              newsList,
              settlementList,
              timelyList
            )
          )
        )
        // A loaded model is filtered out of the news targets on later runs.
        viewModel.setLoaded(true)
      }
    } catch (e: Exception) {
      // If building the list throws, the models are reset to empty and are not marked loaded, so
      // the next run retries them.
      targetViewModels.forEach { viewModel ->
        viewModel.infoItems.onNext(RxOptional(emptyList()))
      }
    }
  }

  /**
   * Items that lack either a code or an exchange are dropped, so changes to those items alone do
   * not rerun the chart effect.
   */
  private val favoriteStockChartDependency =
    vm.favoriteStocks
      .map { items ->
        items.mapNotNull { item -> item.code?.let { code -> item.exchangeType?.let { code to it } } }
      }
      .asRxOptional()
      .asDependency()

  private val favoriteStockNewsDependency =
    vm.favoriteStocks
      .map { items ->
        items.mapNotNull { item -> item.code }
      }
      .asRxOptional()
      .asDependency()

  /**
   * Shares its loading key with the initial ranking load but passes blockView as false, and
   * returns a Deferred that the caller can await.
   */
  suspend fun reloadAsync(scope: CoroutineScope): Deferred<Unit> =
    apiHandler.withLoadingDeferred(
      scope,
      blockView = false,
      key = "FavoriteDomesticRankingPresenter:loadFavoriteDomesticStockRankingKey"
    ) {
      loadFavoriteDomesticStockRanking()
    }
}
