/*
 * Drives the market overview detail screen. bindReport pushes a report, the modal header flag and
 * the report's related stocks into the view model, and tracks the article opening.
 * observeViewLifecycle registers a lifecycle effect keyed on the sheet's card list. That effect
 * fetches prices for cards not yet marked selected, then marks each card whose code came back and
 * gives it that stock. A card click navigates to stock detail only once the card's stock and short
 * name are set.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.marketoverview

import androidx.lifecycle.Lifecycle
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.models.NewsReport
import jp.ne.alravel.sasanqua.usecase.getstockpricelist.GetStockPriceListRequest
import jp.ne.alravel.sasanqua.usecase.getstockpricelist.GetStockPriceListUseCase
import jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.relatedstock.RelatedStockCardViewModel
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.dependencyOf
import simplex.laguna.ui.rx.useEffect
import io.reactivex.disposables.CompositeDisposable

class MarketOverviewDetailPresenter(
  private val vm: MarketOverviewDetailViewModel,
  private val apiHandler: ApiLoadingSupport,
  private val router: Navigator?,
  override val kodein: Kodein
) : KodeinAware {
  private val getStockPriceListUseCase : GetStockPriceListUseCase by instance()
  private val trackingUtil : TrackingUtil by instance()

  /**
   * Returns true only for business exceptions, and is passed to withLoading as its user error
   * handler.
   */
  private val userErrorHandler: ((Exception) -> Boolean)? = { e -> e is SasanquaException.BusinessException }

  private suspend fun stockDetailRequestAndUpdateCardVM() {
    // Cards already marked selected are left out of the request. This method marks a card only
    // when it also gives it a stock.
    val listTargetStock = vm.relatedStockSheetViewModel.displayCardViewModels.requireValue().filter{ !it.isSelected() }
    val stockList = listTargetStock.map { Pair(it.stockCode, it.exchangeCode) }
    val request = GetStockPriceListRequest(stockList, vm.isEmpty)
    val response = getStockPriceListUseCase.execute(request = request)

    // The list is read again after the suspended call, and cards are matched by stock code alone.
    // If the response holds codes A and B, every card with code A or B gets that stock, even one
    // already selected. A card whose code is absent stays unmarked.
    val currentRelateStockViewModelList = vm.relatedStockSheetViewModel.displayCardViewModels.requireValue()

    // Each card whose stock came back in the response is marked and receives that stock
    currentRelateStockViewModelList.forEachIndexed { index, cardViewModel ->
      response.find { it.code == cardViewModel.stockCode }?.let { stock ->
        vm.relatedStockSheetViewModel.displayCardViewModels.requireValue()[index].isSelected(true)
        vm.relatedStockSheetViewModel.displayCardViewModels.requireValue()[index].stock.onNextOptional (stock)
      }
    }
  }

  /**
   * Does nothing unless the card has a current stock with a non-null short name. With a null
   * router the tap is still tracked, but no navigation happens.
   */
  fun onRelatedStockClicked(relatedStockCardVM: RelatedStockCardViewModel) {
    relatedStockCardVM.stock.currentOptionalValue ?.let { stock ->
      stock.shortName?.let {shortName ->
        (TrackingEvent.tapFintosRelatedStockCard()).let {
          trackingUtil.trackEventWhenReady(it)
        }
        router?.navigate(
          "nav/domestic_stock_detail",
          mapOf(
            "name" to shortName,
            "code" to relatedStockCardVM.stockCode,
            "exchange" to relatedStockCardVM.exchangeCode
          )
        )
      }
    }
  }

  /**
   * Registers an effect on the given lifecycle, with the card list observable as its dependency.
   * The effect runs the price fetch inside withLoading under a fixed loading key.
   */
  fun observeViewLifecycle(lifecycle: Lifecycle) {
    lifecycle.useEffect(
      {
        apiHandler.withLoading(
          userErrorHandler = userErrorHandler,
          key = "RelatedStockSheetAdapter.loadingStockDetailKey"
        ) {
          stockDetailRequestAndUpdateCardVM()
        }
        CompositeDisposable()
      },
      listOf(vm.relatedStockSheetViewModel.displayCardViewModels.asRxOptional().dependencyOf())
    )
  }

  /**
   * A null showModalHeader becomes false, and the sheet is enabled on every call, even when report
   * is null.
   */
  fun bindReport(report: NewsReport?, showModalHeader: Boolean?) {
    vm.newsReportSubject.onNextOptional(report)
    vm.showModalHeaderSubject.onNext(showModalHeader ?: false)
    vm.relatedStockSheetViewModel.isEnableSheet.onNext(true)
    vm.relatedStockSheetViewModel.updateRelatedStocks(report?.relatedStocks)
    // Tracking fires only for a non-null report that has a title.
    report?.title?.let { title ->
      (TrackingEvent.openOverviewArticle(title)).let {
        trackingUtil.trackEventWhenReady(it)
      }
    }
  }
}
