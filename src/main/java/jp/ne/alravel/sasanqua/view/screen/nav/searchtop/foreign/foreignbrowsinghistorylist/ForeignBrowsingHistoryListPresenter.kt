/*
 * Loads the user's foreign stock browsing history into a view model and handles taps on its cells.
 * A lifecycle effect fetches up to 10 history entries, turns them into cell models and pushes the
 * list into the view model's subject for the view to observe. A tap either opens the stock detail
 * screen through the navigator or opens a buy-order link through SsoLinkOpener, which draws on the
 * repository, mixin and URL opener this presenter supplies.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.searchtop.foreign.foreignbrowsinghistorylist

import androidx.lifecycle.Lifecycle

import io.reactivex.subjects.BehaviorSubject

import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.ExchangeRegion
import jp.ne.alravel.sasanqua.extensions.navigateToForeignStockDetail
import jp.ne.alravel.sasanqua.repository.AuthenticationRepository
import jp.ne.alravel.sasanqua.repository.ForeignStockBrowsingHistoryRepository
import jp.ne.alravel.sasanqua.service.UrlOpener
import jp.ne.alravel.sasanqua.utils.SsoLinkOpener
import jp.ne.alravel.sasanqua.view.screen.nav.searchtop.base.BaseSearchTopCell
import jp.ne.alravel.sasanqua.view.screen.nav.searchtop.foreign.ForeignStockCellModel
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.foreign.ForeignStockSearchActionType
import jp.ne.alravel.sasanqua.view.utils.Navigator
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.newSubject
import simplex.laguna.ui.rx.useEffect
import io.reactivex.disposables.CompositeDisposable

class ForeignBrowsingHistoryListViewModel() {
  val cellModels: BehaviorSubject<List<ForeignStockCellModel>> = newSubject()
  /**
   * Defaults to Detail, so a subscriber gets an action type before any is set.
   */
  val actionType: BehaviorSubject<ForeignStockSearchActionType> = BehaviorSubject.createDefault(ForeignStockSearchActionType.Detail)
}

class ForeignBrowsingHistoryListPresenter(
    val vm: ForeignBrowsingHistoryListViewModel,
    override val kodein: Kodein,
    val apiHandler: ApiLoadingSupport,
    private val router: Navigator?,
    private val urlOpenable: UrlOpener
): KodeinAware, SsoLinkOpener {
  private val foreignStockBrowsingHistoryRepository: ForeignStockBrowsingHistoryRepository by instance()
  private val trackingUtil by instance<TrackingUtil>()
  override val ssoRepository by instance<AuthenticationRepository>()
  /**
   * Forwards the constructor's loading handler to SsoLinkOpener.
   */
  override val mixin: ApiLoadingSupport get() = apiHandler
  fun bindLoadHistory(lifecycle: Lifecycle) {
    lifecycle.useEffect({
      val stockHistories = foreignStockBrowsingHistoryRepository.fetchForeignStockBrowsingHistory(10)
      vm.cellModels.onNext(stockHistories.mapNotNull {
        // Entries whose exchange region code fails to decode are dropped, so 10 fetched entries
        // with one unknown region give 9 cells.
        val region = ExchangeRegion.decode(it.exchangeRegion) ?: return@mapNotNull null
        ForeignStockCellModel(
            it.shortName,
            it.stockCode,
            it.tickerCode,
            region
        )
      })
      // The effect returns an empty CompositeDisposable because the load leaves no subscription to
      // release.
      CompositeDisposable()
    }, listOf())
  }

  fun showForeignOpenBuy(cellModel: ForeignStockCellModel) {
    // Tracking and the SSO link opening run inside withLoading(true).
    apiHandler.withLoading(true) {
      trackingUtil.trackEventWhenReady(TrackingEvent.openOlsPlaceForeignStockBuyOrder())
      openUrlWithSsoForeignBuyOrder(cellModel.stockCode)
    }
  }

  override val urlOpener: UrlOpener
    get() = urlOpenable

  fun openStockPage(cellModel: BaseSearchTopCell) {
    // The cast throws for any cell that is not a ForeignStockCellModel.
    cellModel as ForeignStockCellModel
    // With a null router the tap does nothing.
    router?.navigateToForeignStockDetail(cellModel.name, cellModel.stockCode, cellModel.tickerCode)
  }
}
