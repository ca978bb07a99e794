/*
 * Runs the domestic stock keyword search and handles taps on its results. A search runs on the IO
 * dispatcher, turns each hit into a result cell, may append a note row based on the server's
 * total, and publishes the rows to the list view model. A tapped result first updates keyword
 * history, then is routed by the current action type to one of these: the stock detail screen, a
 * cash buy order, margin buy or sell entry, favorite registration, or price alert registration.
 * The trade and detail routes also record the stock code under today's date in application
 * properties, and entries older than 20 days are pruned. History rows come from the keyword
 * history repository and are pushed both to searchHistorySubject and to the list.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.domestic

import android.content.Context
import io.reactivex.disposables.Disposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.models.KeywordSearchHistory
import jp.ne.alravel.sasanqua.models.RegisterFavoriteStockParam
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.CorporationRepository
import jp.ne.alravel.sasanqua.repository.FavoriteRepository
import jp.ne.alravel.sasanqua.repository.KeywordSearchHistoryRepository
import jp.ne.alravel.sasanqua.repository.PriceAlertRepository
import jp.ne.alravel.sasanqua.repository.StockRepository
import jp.ne.alravel.sasanqua.service.MarginOrderActionService
import jp.ne.alravel.sasanqua.service.UrlOpener
import jp.ne.alravel.sasanqua.service.showMarginOrderNotAvailableDialog
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.dialogs.alertregister.AlertRegisterRouter
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.BaseStockSearchPresenter
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.ExceedCountItem
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.KeywordHistoryItem
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.StockSearchItem
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.domestic.list.DomesticStockSearchResultCellModel
import jp.ne.alravel.sasanqua.view.screen.order.router.MarginOrderRouter
import jp.ne.alravel.sasanqua.view.screen.order.router.StockOrderRouter
import jp.ne.alravel.sasanqua.view.utils.Navigator
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.requireValue
import simplex.laguna.core.rx.unwrapOptional
import tuple.DateFormatter
import app.util.getLocalizedName
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

/**
 * registerAlertId is used only when navigating to price alert registration; every other
 * constructor argument is passed on to the base presenter.
 */
class DomesticStockSearchPresenter(context: Context?, vm: DomesticStockSearchViewModel, kodein: Kodein,
                                   apiHandler: ApiLoadingSupport, router: Navigator?,
                                   urlOpenable: UrlOpener, regulationDialogId: String, private val registerAlertId: String):
        BaseStockSearchPresenter<DomesticStockSearchViewModel, StockSearchItem, DomesticStockSearchEmptyStateAdapter>(context,
                vm, kodein, apiHandler, router, urlOpenable, regulationDialogId) {
    /**
     * The repositories and routers below come from the Kodein container through instance()
     * delegates, so each is resolved when first used, not at construction.
     */
    private val stockRepository: StockRepository by instance()
    private val favoriteRepository: FavoriteRepository by instance()
    private val corporationRepository: CorporationRepository by instance()
    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()
    private val marginOrderActionService: MarginOrderActionService by instance()
    private val keywordSearchHistoryRepository: KeywordSearchHistoryRepository by instance()
    private val stockOrderRouter:StockOrderRouter by instance()
    private val alertRegisterRouter:AlertRegisterRouter by instance()
    private val marginOrderRouter:MarginOrderRouter by instance()
    private val priceAlertRepository: PriceAlertRepository by instance()
    /**
     * Only cells that cast to DomesticStockSearchResultCellModel get through; history rows and
     * note rows map to an empty optional, which unwrapOptional drops. Every handled tap adds the
     * stock's short name to keyword history before any action runs, even if the branch below then
     * returns early.
     */
    override fun subscribeSearchResultSelectEvent(): Disposable {
        return viewModel.listViewModel.cellEvents.asRxOptionalMapped { event ->
            event.target as? DomesticStockSearchResultCellModel
        }.unwrapOptional().subscribe { model ->
            addKeywordHistory(model.shortName)
            // requireValue expects actionTypeSubject to already hold a value; the selected branch
            // decides what a tap does.
            when(val type = viewModel.actionTypeSubject.requireValue()) {
                is StockSearchActionType.TradeStockBuy -> {
                    // Only the buy, detail and margin branches record the stock as recently
                    // searched; the favorite and price alert branches do not.
                    saveRecentStock(model, context)
                    openStockOrder(model)
                }
                is StockSearchActionType.Detail -> {
                    saveRecentStock(model, context)
                    viewUtils?.navigate("nav/domestic_stock_detail", mapOf(
                            "name" to model.shortName,
                            "code" to model.code,
                            "exchange" to model.exchange
                    ))
                }
                is StockSearchActionType.Favorite -> {
                    // A result with no exchange ends the handler, so nothing is registered,
                    // although keyword history was already updated.
                    favoriteAdd(model.code, model.exchange ?: return@subscribe,
                            model.shortName,
                            type.groupId)
                }
                is StockSearchActionType.TradeMarginOpenBuy -> {
                    saveRecentStock(model, context)
                    openMarginBuy(model.code ?: return@subscribe)
                }
                is StockSearchActionType.TradeMarginOpenSell -> {
                    saveRecentStock(model, context)
                    openMarginSell(model.code ?: return@subscribe)
                }
                is StockSearchActionType.PriceAlert -> {
                    val exchange = model.exchange ?: return@subscribe
                    val navigator = viewUtils ?: return@subscribe
                    // The alert screen receives the stock's market data, the view model's
                    // selectedIndex and mixin as its loading handler.
                    alertRegisterRouter.navigateRegisterAlert(model.code, model.shortName,
                            exchange, model.market, model.isPriorityMarket, viewModel.selectedIndex,
                            mixin, navigator, registerAlertId)
                }
            }
        }
    }

    private fun addKeywordHistory(keyword: String) {
        // This stores the keyword as the newest history entry, then republishes the list.
        keywordSearchHistoryRepository.update(keyword)
        viewModel.searchHistorySubject.onNext(
                keywordSearchHistoryRepository.getKeywordSearchHistories())
    }

    private fun favoriteAdd(code: String, exchange: ExchangeType, name: String, groupId: Int) {
        // Registration, tracking and the snackbar all run in the block given to mixin.withPost. If
        // context is null after registering, the favorite is still saved, but tracking and the
        // message are skipped.
        mixin.withPost(false) {
            val favoriteStockParam = RegisterFavoriteStockParam(code, exchange, groupId)
            favoriteRepository.registerFavoriteStock(favoriteStockParam)
            // 解析モジュールのイベントトラッキング
            val context = context ?: return@withPost
            uiFormatter.trackEventWhenReady(TrackingEvent.addFavoriteDomesticStockFromSearch(code, exchange.getLocalizedName(context), groupId.toString()))

            // The snackbar text is the resource string filled with the stock name and the
            // exchange's localized name.
            val element = exchange.getLocalizedName(context).let{ context.getString(R.string.favorite_stock_snackbar_add_domestic, name, it) }
            viewUtils?.showAlert(message = element)
        }
    }

    /**
     * Without a navigator or context this returns with no feedback. Margin buy checks
     * isValidAccountCode; if that fails, the regulation dialog opens instead of the entry screen.
     */
    private fun openMarginBuy(code: String) {
        val navigator = this.viewUtils ?: return
        val context = this.context ?: return
        mixin.withLoading(true) {
            if (marginOrderActionService.isValidAccountCode(code)) {
                marginOrderRouter.navigateMarginBuyEntry(context, code, handler = mixin, router = navigator, showModal = false)
            } else {
                showMarginOrderNotAvailableDialog(context, regulationDialogId, code)
            }
        }
    }

    /**
     * Margin sell uses isValidBranchCode as its check, not the account check used for buying; on
     * failure it shows the same dialog.
     */
    private fun openMarginSell(code: String) {
        val navigator = this.viewUtils ?: return
        val context = this.context ?: return
        mixin.withLoading(true) {
            if (marginOrderActionService.isValidBranchCode(code)) {
                marginOrderRouter.navigateMarginSellEntry(context, code, handler = mixin, router = navigator, showModal = false)
            } else {
                showMarginOrderNotAvailableDialog(context, regulationDialogId, code)
            }
        }
    }

    private fun saveRecentStock(stock: DomesticStockSearchResultCellModel, context: Context?) {
        if (context == null) {
            return
        }

        // runBlocking holds the calling thread until the repository returns the current date. If
        // that text does not parse, the device clock is used instead.
        val currentDate = runBlocking { corporationRepository.currentDateTime() }
        // 株価の取得日付が無くしょうがないので今の日付使う
        val stockPriceDatetime: Date = DateFormatter.parse(currentDate, "yyyy-MM-dd HH:mm:ss") ?: Date()

        // Map<日付, 銘柄コードのリスト>にしてapplicationPropertyに保存する
        val dateFormat = context.getString(R.string.enums_DateFormatType_YYYYMMDD)
        // The key is the day only, in the app's YYYYMMDD resource format. If formatting returns
        // null, the default number-format string becomes the key.
        val key = DateFormatter.format(stockPriceDatetime, dateFormat) ?: context.getString(R.string.number_format_default)
        val savedCodeMap = applicationPropertyRepository.searchedStocks
        // Codes are appended without checking for duplicates, so tapping stock A twice on one day
        // turns [A] into [A, A].
        if (savedCodeMap.containsKey(key)) {
            savedCodeMap[key] = savedCodeMap.getValue(key) + stock.code
        } else {
            savedCodeMap[key] = mutableListOf(stock.code)
        }

        // 20日以上前のデータを削除しておく
        val calendar = Calendar.getInstance()
        calendar.time = stockPriceDatetime
        // The cutoff keeps the time of day. If the current time is 10:00, the cutoff is 10:00
        // twenty days earlier. The key for that day parses to 00:00, which is before the cutoff,
        // so it is dropped. A key from nineteen days earlier parses to 00:00 after the cutoff, so
        // it is kept.
        calendar.add(Calendar.DATE, -1 * 20)
        val threeMonthAgo = calendar.time
        // A key that does not parse as a date is dropped. If the current date did not parse, the
        // device date is used.
        val newMap = savedCodeMap.filterKeys { key ->
            val datetime = DateFormatter.parse(key, context.getString(R.string.enums_DateFormatType_YYYYMMDD))
            datetime != null && datetime > threeMonthAgo
        }.toMutableMap()
        // The filtered map is written back through the repository property, replacing the stored
        // map.
        applicationPropertyRepository.searchedStocks = newMap
    }

    /**
     * The action type is read for each hit. enableAddIcon is set only for Favorite, and prices are
     * shown for every type except Favorite and PriceAlert. A missing code, name or market becomes
     * an empty string, and a missing priority flag becomes false. If content is null, the list is
     * empty and gets no note row.
     */
    override suspend fun searchKeyword(keyword: String) {
        val cellModels: List<StockSearchItem> = withContext(Dispatchers.IO) {
            val result = stockRepository.searchStocks(keyword, viewModel.isTradeAction)
            val items: List<StockSearchItem> = result.content?.map { st ->
                // 証券コード、市場部分のデータを取得できているか確認が必要
                DomesticStockSearchResultCellModel(
                        code = st.code ?: "",
                        exchange = st.exchange,
                        shortName = st.shortName ?: "",
                        isPriorityMarket = st.isPriorityMarket ?: false,
                        market = st.market ?: "",
                        currentPrice = st.currentPrice,
                        currentPriceTime = st.currentPriceTime,
                        enableAddIcon = viewModel.actionTypeSubject.requireValue() is StockSearchActionType.Favorite,
                        enablePrice = viewModel.actionTypeSubject.requireValue() !is StockSearchActionType.Favorite && viewModel.actionTypeSubject.requireValue() !is StockSearchActionType.PriceAlert,
                        isEnable = true)
            } ?: return@withContext emptyList<StockSearchItem>()

            // With no context the note string cannot be resolved, so the hits are returned without
            // a note.
            val ctx = context ?: return@withContext items
            val total = result.total ?: 0
            // The server's total decides the note, not the number of rows. A total of 35 appends
            // M0001, a total of 7 appends M0083, and a null or 0 total appends nothing.
            when {
            // 検索件数が多すぎる場合は注釈表示(M0001)を行う。
                total > 20 -> {
                    items + listOf(ExceedCountItem(StringResources.instance.formatMessage(ctx, R.string.M0001)))
                }
            // 検索件数が1件以上20件以下の場合注釈表示(M0083)を行う
                total in 1..20 -> {
                    items + listOf(ExceedCountItem(StringResources.instance.formatMessage(ctx, R.string.M0083)))
                }
            // 1件未満の場合何も行わない
                else -> {
                    items
                }
            }
        }

        // Results are published only after the IO block returns. Then the keyword is stored for
        // later tracking and the loading indicator is cleared.
        viewModel.listViewModel.items.onNext(cellModels)

        viewModel.currentKeyword = keyword
        viewModel.loadingSubject.onNext(false)
    }

    /**
     * Only history is republished; the list's current rows are left unchanged.
     */
    override fun resetViewState() {
        viewModel.searchHistorySubject.onNext(
                keywordSearchHistoryRepository.getKeywordSearchHistories())
    }

    private fun openStockOrder(stock: DomesticStockSearchResultCellModel) {
        val code = stock.code
        val exchange = stock.exchange
        val navigator = viewUtils ?: return
        // Opens the buy order with the stock's code and exchange; it does nothing if there is no
        // navigator.
        stockOrderRouter.navigateBuyEntry(context, code, exchange, mixin, navigator, false)
    }

    override fun hideResults() {
        val keyword = viewModel.currentKeyword ?: ""
        // The cancel event carries the last keyword that finished a search, or an empty string if
        // none has yet.
        uiFormatter.trackEventWhenReady(TrackingEvent.cancelFindStock(keyword))
    }

    override fun applyKeyword(keyword: String) {
        val nullKeyword = viewModel.currentKeyword ?: ""
        // The event uses currentKeyword, the last completed search, rather than the keyword
        // argument.
        uiFormatter.trackEventWhenReady(TrackingEvent.failedFindStock(nullKeyword))
    }

    override fun refreshHistory() {
        val histories = keywordSearchHistoryRepository.getKeywordSearchHistories()
        viewModel.searchHistorySubject.onNext(histories)
        val items = histories.map { he -> KeywordHistoryItem(he) }
        // The history rows replace whatever the list was showing, including search results.
        viewModel.listViewModel.setItems(items)
    }

    override fun selectHistory(history: KeywordSearchHistory) {
        // update moves the chosen keyword to the newest place; this method does not run a search,
        // it only refreshes the history views.
        keywordSearchHistoryRepository.update(history.keyword)

        refreshHistory()
    }
}
