/*
 * Presenter for a list of recently browsed stocks. onLoad reads the browsing history and turns it
 * into cell models. It publishes them on the view model's cells subject, then fetches prices for
 * those cells and pushes each ratio into the matching cell. The other methods handle user actions
 * by routing to stock detail, cash buy entry, or margin buy or sell entry. Margin entries are
 * checked first, and a not-available dialog is shown when the check fails. Dependencies are
 * resolved through Kodein, and navigation is skipped whenever router is null.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.searchtop.domestic.browsinghistorylist

import android.content.Context
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.models.StockPriceParam
import jp.ne.alravel.sasanqua.models.StockPriceParamStocks
import jp.ne.alravel.sasanqua.repository.StockBrowsingHistoryRepository
import jp.ne.alravel.sasanqua.repository.StockRepository
import jp.ne.alravel.sasanqua.service.MarginOrderActionService
import jp.ne.alravel.sasanqua.service.ViewUtilsProvider
import jp.ne.alravel.sasanqua.service.showMarginOrderNotAvailableDialog
import app.binding.tradingregulation.TradingRegulationUseCase as GetTradingRegulationUseCase
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import jp.ne.alravel.sasanqua.view.screen.nav.searchtop.domestic.NavSearchTopCellModel
import jp.ne.alravel.sasanqua.view.screen.order.router.MarginOrderRouter
import jp.ne.alravel.sasanqua.view.screen.order.router.StockOrderRouter
import jp.ne.alravel.sasanqua.view.utils.Navigator
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.rx.useEffect
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class BrowsingHistoryListPresenter(val vm: BrowsingHistoryListViewModel,
                                   override val kodein: Kodein,
                                   override val apiHandler: ApiLoadingSupport,
                                   override val router: Navigator?,
                                   private val regulationDialogId: String) : KodeinAware, ViewUtilsProvider {

    private val stockRepository: StockRepository by instance()
    private val stockBrowsingHistoryRepository: StockBrowsingHistoryRepository by instance()
    private val stockOrderRouter: StockOrderRouter by instance()
    private val marginOrderActionService: MarginOrderActionService by instance()
    private val marginOrderRouter: MarginOrderRouter by instance()
    override val getTradingRegulation: GetTradingRegulationUseCase by instance()
    override val trackingUtil: TrackingUtil by instance()
    private val context: Context by instance()

    fun onLoad(lifecycle: Lifecycle) {
        lifecycle.useEffect({
            val cellModelsSubject = vm.cells
            // History is requested with the argument 10. Entries whose exchange code or primary
            // exchange code does not decode to an ExchangeType are dropped, so the list can be
            // shorter than the history.
            val cellModels = stockBrowsingHistoryRepository.fetchStockBrowsingHistory(10)
                    .mapNotNull {
                        val name = it.shortName
                        val exchangeType = ExchangeType.decode(it.exchangeCode) ?: return@mapNotNull null
                        val primaryExchangeType = ExchangeType.decode(it.primaryExchangeCode) ?: return@mapNotNull null

                        NavSearchTopCellModel(name, it.stockCode, exchangeType, primaryExchangeType)
                    }
            // Cells are published before any price request, so the list can render without ratios
            // and fill them in later.
            cellModelsSubject.onNext(cellModels)

            // With no cells there is nothing to price, so the effect ends here with an empty
            // disposable instead of sending an empty request.
            if (cellModels.isEmpty()) return@useEffect CompositeDisposable()

            // Fetch the current price change ratio of each listed stock
            apiHandler.withLoading(key = "NavSearchTopPresenter:loadingKey") {
                // requireValue reads the subject's current value, which is the list published just
                // above.
                val requestStocks = cellModelsSubject.requireValue.map { StockPriceParamStocks(it.stockCode, it.exchangeType) }
                val responseStockPrices = stockRepository.fetchStockPrices(StockPriceParam(requestStocks))

                // A response entry updates a cell only when both code and exchange match, so one
                // code listed on two exchanges stays distinct. break stops at the first match, so
                // a second cell with the same code and exchange gets no ratio. Response entries
                // with no matching cell are ignored.
                responseStockPrices.forEach {
                    for (cellModel in cellModelsSubject.requireValue) {
                        if (cellModel.stockCode == it.code && cellModel.exchangeType == it.exchange) {
                            cellModel.priceChangeRatioSubject.onNextOptional(
                                    FixedFractionDecimal.from(it.priceChangeRatio))
                            break
                        }
                    }
                }
            }
            CompositeDisposable()
        }, emptyList())
    }

    /**
     * With no router the method returns before the loading indicator starts. Buy entry is gated by
     * isValidAccountCode.
     */
    fun showMarginOrderBuyEntry(code: String) {
        val router = router ?: return
        apiHandler.withLoading(true) {
            if (marginOrderActionService.isValidAccountCode(code)) {
                marginOrderRouter.navigateMarginBuyEntry(
                        context, code, handler = apiHandler, router = router, showModal = false)
            } else {
                showMarginOrderNotAvailableDialog(
                        context, regulationDialogId, code)
            }
        }
    }

    /**
     * Sell entry is gated by isValidBranchCode, unlike buy entry. Both pass the stock code.
     */
    fun showMarginOrderSellEntry(code: String) {
        val router = router ?: return
        apiHandler.withLoading(true) {
            if (marginOrderActionService.isValidBranchCode(code)) {
                marginOrderRouter.navigateMarginSellEntry(
                        context, code, handler = apiHandler, router = router, showModal = false)
            } else {
                showMarginOrderNotAvailableDialog(
                        context, regulationDialogId, code)
            }
        }
    }

    fun openStockDetail(cellModel: NavSearchTopCellModel) {
        // Detail receives the listed exchangeType, while openStockBuyEntry uses
        // primaryExchangeType.
        router?.navigate("nav/domestic_stock_detail", mapOf(
            "name" to cellModel.name,
            "code" to cellModel.stockCode,
            "exchange" to cellModel.exchangeType,
        ))
    }

    /**
     * The caller's context is used here instead of the injected one.
     */
    fun openStockBuyEntry(cellModel: NavSearchTopCellModel, context: Context) {
        val code = cellModel.stockCode
        val exchangeType = cellModel.primaryExchangeType
        val router = router ?: return
        stockOrderRouter.navigateBuyEntry(context, code, exchangeType, apiHandler, router, false)
    }

    companion object
}
