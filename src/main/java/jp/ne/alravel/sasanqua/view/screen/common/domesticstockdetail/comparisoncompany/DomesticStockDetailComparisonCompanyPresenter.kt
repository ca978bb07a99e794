/*
 * Loads the comparison companies shown on a domestic stock detail screen and passes them to the
 * view model. A quarterly journal is requested using the view model's header title and published
 * to its journal subject. When the comparison codes emit again, the code list is read from that
 * journal, each stock is fetched, realtime prices are requested for those stocks, and both lists
 * go to the view model. The view model's subjects are the only state shared between these steps,
 * so the journal must be published before a price fetch can find any codes.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.comparisoncompany

import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.models.StockPriceParam
import jp.ne.alravel.sasanqua.models.StockPriceParamStocks
import jp.ne.alravel.sasanqua.models.StockResult
import jp.ne.alravel.sasanqua.repository.HistoricalRepository
import jp.ne.alravel.sasanqua.repository.StockRepository
import jp.ne.alravel.sasanqua.service.UrlOpener
import app.binding.quarterlyjournal.GetQuarterlyJournalRequest
import app.binding.quarterlyjournal.GetQuarterlyJournalUseCase
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.DomesticStockDetailPresenter
import jp.ne.alravel.sasanqua.view.utils.Navigator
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
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.rx.useDisposableEffect

class DomesticStockDetailComparisonCompanyPresenter(
    vm: DomesticStockDetailComparisonCompanyViewModel,
    override val kodein: Kodein,
    private val apiHandler: ApiLoadingSupport,
    private val router: Navigator?,
    private val urlOpenable: UrlOpener,
) : KodeinAware {
    // 依存関係
    private val stockRepository: StockRepository by instance()
    private val stockHistoricalRepository: HistoricalRepository by instance()
    private val getQuarterlyJournalUseCase: GetQuarterlyJournalUseCase by instance()
    /**
     * Supplies the detail screen's own refresh requests, which reloadAsync awaits together with
     * the journal reload.
     */
    private val stockPresenter: DomesticStockDetailPresenter by instance()
    private val trackingUtil: TrackingUtil by instance()

    // UIへ渡す内部変数
    val viewModel: DomesticStockDetailComparisonCompanyViewModel = vm

    /** 比較銘柄リスト */
    private suspend fun fetchStockListPriceRequest(refresh: Boolean) {
        // Holds the last journal published by quarterlyJournalRequest, or null if none was
        // published or the last request failed.
        val quarterlyJournal = viewModel.quarterlyJournalSubject.currentOptionalValue

        // With no journal or no comparison list, an empty list is published and no stock or price
        // request is made.
        val comparisonCodeList = quarterlyJournal?.quarterlyJournalComparisonCompany?.comparisonCodeList ?: run {
            viewModel.loadingSubject.onNext(true)
            viewModel.comparisonCompanyListSubject.onNext(listOf())
            return
        }

        try {
            // Stocks are resolved first because the price request needs each stock's code and
            // exchange; the results keep the order of comparisonCodeList.
            val stockResultList = findStockByPriorityMarket(comparisonCodeList)
            val stockPriceResultList = requestStockPrices(stockResultList)
            viewModel.loadingSubject.onNext(true)
            viewModel.updateComparisonCompanyList(stockResultList, stockPriceResultList)
        } catch (e: Exception) {
            viewModel.loadingSubject.onNext(false)
            viewModel.comparisonCompanyListSubject.onNext(listOf())
            throw e
        }
    }

    /** 株価のリクエスト */
    private suspend fun requestStockPrices(stockResultList: List<StockResult>) = if (stockResultList.isNotEmpty()) {
        // A single realtime price request covers all stocks; an empty stock list returns an empty
        // list without calling the repository.
        val paramsStock = stockResultList.map {
            StockPriceParamStocks(it.code, it.exchange)
        }
        stockHistoricalRepository.fetchRealtimePrices(StockPriceParam(paramsStock))
    } else listOf()

    /** 比較銘柄リストの銘柄コード対応する任意の市場の銘柄を取得するメソッド */
    private suspend fun findStockByPriorityMarket(codeList: List<String>) = if (codeList.isNotEmpty()) {
        // Codes are fetched one at a time in list order; if any fetch throws, the error is passed
        // on to the caller rather than a partial result.
        try {
            val result = codeList.map {
                stockRepository.fetchStock(it, false)
            }

            result
        } catch (e: Exception) {
            throw e
        }
    } else listOf()

    private suspend fun quarterlyJournalRequest() {
        // Without a header title nothing is requested and the journal subject keeps its current
        // value.
        val name = viewModel.headerTitle ?: return

        try {
            val request = GetQuarterlyJournalRequest(
                name,
                4L
            )

            val journal = getQuarterlyJournalUseCase.fetchQuarterlyJournal(request)
            viewModel.quarterlyJournalSubject.onNextOptional(journal)
        } catch (e: Exception) {
            // Publishing an empty value makes later price fetches find no comparison codes; the
            // error is then rethrown to the loading handler.
            viewModel.quarterlyJournalSubject.onNextOptional(null)
            throw e
        }
    }

    // Public API
    fun observeViewLifecycle(lifecycle: Lifecycle) {
        // Starts the journal load under its own loading key; the empty CompositeDisposable is
        // returned because this load is not tied to an Rx subscription.
        lifecycle.useDisposableEffect({
            apiHandler.withLoading(
                key = "DomesticStockDetailComparisonCompanyPresenter:loadingQuarterlyReportKey"
            ) { quarterlyJournalRequest() }
            CompositeDisposable()
        }, listOf())

        lifecycle.useDisposableEffect({
            // skip(1) drops the first emission, so prices load only on later changes; the
            // subscription is returned so the effect can dispose of it.
            viewModel.comparisonCodes
                .skip(1)
                .subscribe { _ ->
                    apiHandler.withLoading(
                        key = "DomesticStockDetailComparisonCompanyPresenter:fetchStockPriceListKey"
                    ) {
                            fetchStockListPriceRequest(false)
                    }
                }
        }, listOf())

        lifecycle.useDisposableEffect({
            // The open event is tracked only when a header title is present.
            viewModel.headerTitle?.let {
                trackingUtil.trackEventWhenReady(
                    TrackingEvent.openStockDetailComparisonCompany(it)
                )
            }

            CompositeDisposable()
        }, listOf())
    }

    fun navigateToStockDetail(code: String, exchange: ExchangeType, shortName: String) {
        val params = mapOf(
            "name" to shortName,
            "code" to code,
            "exchange" to exchange
        )
        // When no router was given, this call does nothing.
        router?.navigate("nav/domestic_stock_detail", params)
    }

    fun openHedgeUrl() {
        urlOpenable.openExternalUrl(ExternalUrl.HEDGE)
    }

    // Waits for every reload request and rethrows the first failure
    suspend fun reloadAsync(scope: CoroutineScope): Deferred<Unit> = scope.async {
        // supervisorScope stops one failed child from cancelling the others, so every request can
        // finish and be awaited.
        supervisorScope {
            val quarterlyReportRequestDeferred = apiHandler.withLoadingDeferred(
                scope,
                key = "DomesticStockDetailSummaryPresenter:loadingStockHistorical"
            ) { quarterlyJournalRequest() }

            val reqs = (stockPresenter.refreshRequests(this) + quarterlyReportRequestDeferred)
            val exceptions = mutableListOf<Exception>()
            // Each request is awaited in list order and its failure is collected. For example, if
            // the second and third of three requests fail, the loop still waits for all three and
            // then throws the second one's exception.
            for (req in reqs) {
                try {
                    req.await()
                } catch (e: Exception) {
                    exceptions.add(e)
                }
            }

            if (exceptions.isNotEmpty()) throw exceptions.first()
        }
    }

    companion object
}
