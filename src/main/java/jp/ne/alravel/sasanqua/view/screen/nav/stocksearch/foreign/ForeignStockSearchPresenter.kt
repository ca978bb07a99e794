/*
 * Drives the foreign stock search screen. Keyword searches run on the IO dispatcher and push
 * result rows, plus an optional count message, into the list view model; keyword and selection
 * histories are persisted through injected repositories. Tapping a result first records its name
 * in the keyword history, then branches on the screen's action type to open the stock detail,
 * start an SSO buy order, or register a favorite. Detail and buy selections also store the stock
 * code under the current server date, pruned to a 20-day window. After each history write the view
 * model's history subject is reloaded from the repository.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.foreign

import android.content.Context

import java.util.Calendar
import java.util.Date

import jp.ne.alravel.sasanqua.R

import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.extensions.navigateToForeignStockDetail
import jp.ne.alravel.sasanqua.models.ForeignKeywordSearchHistory
import jp.ne.alravel.sasanqua.models.KeywordSearchHistory
import jp.ne.alravel.sasanqua.models.RegisterFavoriteForeignStockParam
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.SsoRepository
import jp.ne.alravel.sasanqua.repository.CorporationRepository
import jp.ne.alravel.sasanqua.repository.ForeignFavoriteRepository
import jp.ne.alravel.sasanqua.repository.ForeignKeywordSearchHistoryRepository
import jp.ne.alravel.sasanqua.repository.ForeignStockRepository
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.utils.SsoLinkOpener
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.BaseStockSearchPresenter
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.ExceedCountItem
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.KeywordHistoryItem
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.list.StockSearchItem
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.foreign.list.ForeignStockSearchResult as ForeignStockSearchResultCellModel
import jp.ne.alravel.sasanqua.view.utils.Navigator

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import tuple.DateFormatter

import io.reactivex.disposables.Disposable

import org.kodein.di.Kodein
import org.kodein.di.generic.instance

import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.asRxOptionalMapped
import simplex.laguna.core.rx.requireValue
import simplex.laguna.core.rx.unwrapOptional

/**
 * Constructor arguments go straight to the base presenter; urlOpenable is also exposed below as
 * urlOpener for SsoLinkOpener.
 */
class ForeignStockSearchPresenter(
    context: Context?,
    vm: ForeignStockSearchViewModel,
    kodein: Kodein,
    apiHandler: ApiLoadingSupport,
    router: Navigator?,
    urlOpenable: ExternalUrlOpener,
    regulationDialogId: String
) : BaseStockSearchPresenter<ForeignStockSearchViewModel, StockSearchItem, ForeignStockSearchListBuilder>(
    context,
    vm,
    kodein,
    apiHandler,
    router,
    urlOpenable,
    regulationDialogId
), SsoLinkOpener {

    /**
     * Each repository is resolved from the Kodein container by its type, so each type must be
     * bound there.
     */
    private val stockRepository: ForeignStockRepository by instance()
    private val foreignFavoriteRepository: ForeignFavoriteRepository by instance()
    private val corporationRepository: CorporationRepository by instance()
    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    private val keywordSearchHistoryRepository: ForeignKeywordSearchHistoryRepository by instance()
    /**
     * These two overrides serve the SsoLinkOpener interface; urlOpener returns the constructor's
     * urlOpenable on every read.
     */
    override val ssoRepository: SsoRepository by instance()
    override val urlOpener: ExternalUrlOpener get() = urlOpenable

    /**
     * For example, "ABC (US)" is saved as "ABC （US）", and a null keyword is saved as an empty
     * string.
     */
    private fun addKeywordHistory(keyword: String?) {
        // 半角→全角変換
        val full = keyword?.replace("(", "（")?.replace(")", "）")
        keywordSearchHistoryRepository.saveSearchHistory(ForeignKeywordSearchHistory(full ?: ""))
        // Reloads the history subject so the screen sees the entry just saved.
        resetViewState()
    }

    /**
     * Appends the selected code to the list kept under today's date key and writes back only keys
     * inside a 20-day window; it does nothing without a context, because the key format comes from
     * resources.
     */
    private fun saveSearchStock(cellModel: ForeignStockSearchResultCellModel, context: Context?) {
        if (context == null) return
        // runBlocking holds the calling thread, here the cell-event subscriber, until the server's
        // current time arrives.
        val searchDateTime =
            runBlocking { corporationRepository.fetchCurrentDateTime() }
        val searchDate: Date =
            DateFormatter.parseDate(searchDateTime, "yyyy-MM-dd HH:mm:ss") ?: Date()
        // If formatting fails, the number_format_default string becomes the key; the filter below
        // keeps it only if it also parses with the date format.
        val searchDateStr = DateFormatter.formatDate(
            searchDate,
            context.getString(R.string.enums_DateFormatType_YYYYMMDD)
        ) ?: context.getString(R.string.number_format_default)
        // ユーザの銘柄選択履歴のうち直近20日間の履歴をフィルタリングして保存
        val currentHistories = applicationPropertyRepository.searchedStocks

        // 今回分を追加(キーに日付、バリューに選択した銘柄コード)
        if (currentHistories.containsKey(searchDateStr)) {
            // Codes are appended, not deduplicated: picking A, then B, then A on one day stores
            // [A, B, A].
            currentHistories[searchDateStr] = currentHistories.getValue(searchDateStr) + cellModel.code
        } else {
            currentHistories[searchDateStr] = mutableListOf(cellModel.code)
        }

        // 直近n日分だけ残すためにフィルタリング
        val ceilingDate =
            Calendar.getInstance().apply { time = searchDate; add(Calendar.DATE, -20) }.time
        // ceilingDate keeps searchDate's time of day. When keys parse to the start of their day, a
        // key 20 days back falls before the ceiling and is dropped, while one 19 days back is
        // kept, so today plus the 19 previous days survive.
        val filteredHistories =
            currentHistories.filterKeys {
                val historyDate = DateFormatter.parseDate(
                    it,
                    context.getString(R.string.enums_DateFormatType_YYYYMMDD)
                )
                // If the server time could not be parsed, the device time is used as searchDate;
                // entries whose key is not a date are dropped.
                historyDate != null && historyDate > ceilingDate
            }.toMutableMap()
        // 更新したマップを保存
        applicationPropertyRepository.searchedStocks = filteredHistories

    }

    /**
     * Ignores the keyword argument and only sends a tracking event carrying the view model's last
     * searched keyword, or an empty string when none is set.
     */
    override fun applyKeyword(keyword: String) {
        uiFormatter.trackEventWhenReady(
            TrackingEvent.deleteSearchedForeignStock(viewModel.currentKeyword ?: "")
        )
    }

    /**
     * resetViewState must run first: it refills searchHistorySubject from the repository, which
     * requireValue then reads to build one KeywordHistoryItem per entry.
     */
    override fun refreshHistory() {
        resetViewState()
        val items = viewModel.searchHistorySubject.requireValue().map { KeywordHistoryItem(it) }
        viewModel.listViewModel.setItems(items)
    }

    /**
     * The search and row building run on Dispatchers.IO; the list, current keyword and loading
     * flag are updated only after that block returns.
     */
    override suspend fun searchKeyword(keyword: String) {
        val cellModels = withContext(Dispatchers.IO) {
            val searchResults = stockRepository.searchForeignStocks(null, keyword, null)
            // A null content yields an empty list with no message row.
            val content = searchResults.content ?: return@withContext emptyList<StockSearchItem>()
            val modelList: List<StockSearchItem> = content.map {
                // Missing names and codes become empty strings; the last flag is true only when
                // the screen is in Favorite mode.
                ForeignStockSearchResultCellModel(
                    it.name ?: "",
                    it.code ?: "",
                    it.exchangeName,
                    it.exchangeRegion,
                    it.ticker,
                    viewModel.actionTypeSubject.requireValue() is ForeignStockSearchActionType.Favorite
                )
            }
            // Without a context the message strings cannot be resolved, so the bare result rows
            // are returned.
            val ctx = context ?: return@withContext modelList
            // 件数に応じたメッセージ行を末尾に追加
            if ((searchResults.total ?: 0) > 20) {
                // The message depends on searchResults.total, not on how many rows came back: a
                // total of 35 appends the M0227 row, a total of 5 appends M0229, and a null or
                // zero total appends nothing.
                modelList + listOf(
                    ExceedCountItem(
                        StringResources.formatMessage(
                            ctx,
                            R.string.M0227
                        )
                    )
                )
            } else if ((searchResults.total ?: 0) in 1..20) {
                modelList + listOf(
                    ExceedCountItem(
                        StringResources.formatMessage(
                            ctx,
                            R.string.M0229
                        )
                    )
                )
            } else {
                modelList
            }
        }

        // The new rows replace the list contents; currentKeyword is set afterwards and later feeds
        // the tracking events in applyKeyword and hideResults.
        viewModel.listViewModel.items.onNext(cellModels)
        viewModel.currentKeyword = keyword
        viewModel.loadingSubject.onNext(false)
    }

    /**
     * The safe cast turns taps on any other row type, such as history or message rows, into null.
     */
    override fun subscribeSearchResultSelectEvent(): Disposable {
        return viewModel.listViewModel.cellEvents
            .asRxOptionalMapped { it.target as? ForeignStockSearchResultCellModel }
            .unwrapOptional()
            .subscribe {
                // Every selection first records the stock's name in the keyword history. Only Detail
                // and TradeStockBuy then record the stock in the dated history; Favorite does not.
                addKeywordHistory(it.name)
                // アクションタイプで場合分け
                when (val type = viewModel.actionTypeSubject.requireValue()) {
                    is ForeignStockSearchActionType.Detail -> {
                        // The dated history is written before navigating, on the subscriber
                        // thread.
                        saveSearchStock(it, context)
                        viewUtils?.navigateToForeignStockDetail(it.name, it.code, it.ticker)
                    }
                    is ForeignStockSearchActionType.TradeStockBuy -> {
                        saveSearchStock(it, context)
                        showForeignOpenBuy(it)
                    }
                    is ForeignStockSearchActionType.Favorite -> {
                        // お気に入りの追加
                        favoriteAdd(it.code, it.name, type.groupId)
                    }
                }
            }
    }

    /**
     * The chosen entry is saved again with its original searchDate, then the list is rebuilt from
     * the refreshed histories.
     */
    override fun selectHistory(keywordSearchHistory: KeywordSearchHistory) {
        val foreignKeywordSearchHistory =
            ForeignKeywordSearchHistory(keywordSearchHistory.keyword, keywordSearchHistory.searchDate)
        keywordSearchHistoryRepository.saveSearchHistory(foreignKeywordSearchHistory)
        refreshHistory()
    }

    /**
     * Copies each repository entry into the generic KeywordSearchHistory type and pushes the whole
     * list to the subject.
     */
    override fun resetViewState() {
        viewModel.searchHistorySubject.onNext(keywordSearchHistoryRepository.getSearchHistories()
            .map { KeywordSearchHistory(it.keyword, it.searchDate) })
    }

    /**
     * Registration runs inside mixin.withPost; the tracking event and message come after the
     * register call in the same block and are skipped when context is null.
     */
    private fun favoriteAdd(code: String, name: String, groupId: Int) {
        mixin.withPost(false) {
            foreignFavoriteRepository.registerFavoriteForeignStock(
                RegisterFavoriteForeignStockParam(
                    code,
                    groupId
                )
            )
            context?.let { ctx ->
                uiFormatter.trackEventWhenReady(
                    TrackingEvent.addFavoriteForeignStockFromSearch(
                        code,
                        groupId.toString()
                    )
                )
                // The stock name fills the placeholder of the favorite-added message.
                val message =
                    ctx.getString(R.string.favorite_stock_snackbar_add_foreign, name)
                viewUtils?.showAlert(message = message)
            }
        }
    }

    /**
     * Sends the buy-order tracking event, then opens the SSO buy-order link for the stock code,
     * both inside mixin.withLoading.
     */
    private fun showForeignOpenBuy(cellModel: ForeignStockSearchResultCellModel) {
        mixin.withLoading(true) {
            uiFormatter.trackEventWhenReady(
                TrackingEvent.openOlsPlaceForeignStockBuyOrder()
            )
            openUrlWithSsoForeignBuyOrder(cellModel.code)
        }
    }

    /**
     * Like applyKeyword, it only reports a tracking event with the last searched keyword.
     */
    override fun hideResults() {
        uiFormatter.trackEventWhenReady(
            TrackingEvent.cancelSearchedForeignStock(viewModel.currentKeyword ?: "")
        )
    }
}
