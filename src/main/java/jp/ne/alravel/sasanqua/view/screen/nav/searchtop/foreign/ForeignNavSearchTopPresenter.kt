/*
 * Drives the foreign-stock search top screen. On load it turns recent browsing history into cell
 * models and toggles the history and ranking sections. On a cell tap it either opens stock detail
 * or starts a buy flow. Every navigation and tap branch reads the action type held in the view
 * model. Dependencies come from the constructor or are injected through kodein.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.searchtop.foreign

import android.content.Context
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.ExchangeRegion
import jp.ne.alravel.sasanqua.extensions.navigateToForeignStockDetail
import jp.ne.alravel.sasanqua.repository.AuthenticationRepository
import jp.ne.alravel.sasanqua.repository.ForeignStockBrowsingHistoryRepository
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.utils.SsoLinkOpener
import jp.ne.alravel.sasanqua.view.screen.nav.searchtop.base.BaseNavSearchTopPresenter
import jp.ne.alravel.sasanqua.view.screen.nav.searchtop.base.BaseSearchTopCell
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.foreign.ForeignStockSearchActionType
import jp.ne.alravel.sasanqua.view.utils.Navigator
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.lgRequireValue

class ForeignNavSearchTopPresenter(
    vm: ForeignNavSearchTopViewModel,
    override val kodein: Kodein,
    private val apiHandler: ApiLoadingSupport,
    private val router: Navigator?,
    private val urlOpenable: ExternalUrlOpener,
) :
    BaseNavSearchTopPresenter<ForeignNavSearchTopViewModel>(vm, kodein), SsoLinkOpener {

    // injection
    private val foreignStockBrowsingHistoryRepository: ForeignStockBrowsingHistoryRepository by instance()
    private val authenticationRepository: AuthenticationRepository by instance()

    // tracking
    private val trackingUtil: TrackingUtil by instance()

    /**
     * These overrides expose the constructor's loading handler and URL opener, and the injected
     * authentication repository, to the base presenter and SsoLinkOpener.
     */
    override val mixin: ApiLoadingSupport
        get() = apiHandler

    override val urlOpener: ExternalUrlOpener
        get() = urlOpenable

    override val ssoRepository: AuthenticationRepository
        get() = authenticationRepository

    override fun onLoadStart() {
        // Ranking is hidden while history loads and is re-enabled below only if no history cell
        // survives.
        viewModel.rankingEnabled.onNext(false)

        // Fetch more than are shown to know whether the full history list is worth offering
        val history = foreignStockBrowsingHistoryRepository.fetchForeignStockBrowsingHistory(10)
        // The history link shows only with six or more entries: seven fetched gives true, five
        // gives false.
        viewModel.stockHistoryEnabled.onNext(history.size > 5)

        // Entries whose exchange region fails to decode are dropped, so fewer than five cells can
        // show even when the history is long.
        val cellModels = history.take(5).mapNotNull {
            ForeignStockCellModel(
                name = it.shortName,
                stockCode = it.stockCode,
                tickerCode = it.tickerCode,
                exchangeRegion = ExchangeRegion.decode(it.exchangeRegion) ?: return@mapNotNull null
            )
        }
        viewModel.navSearchTopCellModelList.onNext(cellModels)

        viewModel.rankingEnabled.onNext(cellModels.isEmpty())
    }

    override fun onCleared() {
        // Navigates to the full foreign stock search screen, passing on the current action type.
        val actionType = viewModel.actionTypeSubject.lgRequireValue
        router?.navigate("nav/foreign_stock_search", mapOf("actionType" to actionType))
    }

    fun openBrowsingHistoryList() {
        // Opens the full browsing history list, forwarding the current action type.
        router?.navigate("nav/foreign_browsing_history_list", mapOf("actionType" to viewModel.actionTypeSubject.lgRequireValue))
    }

    fun onCellClicked(context: Context, cellModel: BaseSearchTopCell) {
        // The cast throws if a cell of another type is passed. The Favorite action throws
        // outright, so only Detail and TradeStockBuy lead anywhere.
        val model = cellModel as ForeignStockCellModel
        trackingUtil.trackEventWhenReady(TrackingEvent.tapSearchBrowsingHistoryRow())

        when (viewModel.actionTypeSubject.lgRequireValue) {
            is ForeignStockSearchActionType.Detail -> openStockDetail(model)
            is ForeignStockSearchActionType.TradeStockBuy -> showForeignOpenBuy(model.stockCode)
            is ForeignStockSearchActionType.Favorite -> throw Exception("not supported for foreign stocks")
        }
    }

    fun openStockDetail(cellModel: BaseSearchTopCell) {
        val model = cellModel as ForeignStockCellModel
        router?.navigateToForeignStockDetail(model.name, model.stockCode, model.tickerCode)
    }

    // Tracks the buy action and opens the SSO link for the stock code while loading is shown
    private fun showForeignOpenBuy(code: String) {
        mixin.withLoading(true) {
            trackingUtil.trackEventWhenReady(TrackingEvent.openOlsPlaceForeignStockBuyOrder())
            openUrlWithSsoForeignBuyOrder(code)
        }
    }
}
