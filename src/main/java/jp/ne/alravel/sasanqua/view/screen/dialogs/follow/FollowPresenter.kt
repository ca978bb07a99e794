/*
 * Drives the follow list dialog: it loads the user's follows into the state's list model, records
 * a tracking event for each tapped follow, and routes the tap to a detail screen, an alert or a
 * modal through the optional navigator. observeViewLifecycle connects it all. One effect starts
 * the first load under LOADING_KEY, and each other effect subscribes a handler, through cellsOf,
 * to the cell events that its filter picks out. The article and report paths fetch data inside
 * blocking withLoading calls that share that key with the load and reload paths. Every navigation
 * and alert does nothing when router is null.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.follow

import android.content.Context
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.CrossType
import jp.ne.alravel.sasanqua.enums.FollowType
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.models.DomesticStockGalroTixFollow
import jp.ne.alravel.sasanqua.models.DomesticStockCrossFollow
import jp.ne.alravel.sasanqua.models.DomesticStockFollow
import jp.ne.alravel.sasanqua.models.DomesticStockPriceChangeFollow
import jp.ne.alravel.sasanqua.models.DomesticStockSettlementAnnounceFollow
import jp.ne.alravel.sasanqua.models.DomesticStockSettlementPointFollow
import jp.ne.alravel.sasanqua.models.DomesticStockTradeDecisionArticleFollow
import jp.ne.alravel.sasanqua.models.MarketIndex
import jp.ne.alravel.sasanqua.models.extensions.addEmptyCellIfNeed
import jp.ne.alravel.sasanqua.models.extensions.latestCreatedTimeStr
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.MarketIndexRepository
import jp.ne.alravel.sasanqua.router.DomesticStockDetailRouteKeys
import app.articledetail.ArticleDetailUseCase as GetArticlesDetailByIdUseCase
import app.follow.FollowUseCase as GetFollowsUseCase
import app.galrotix.GalroTixPreviewUseCase as GetReportPreviewUseCase
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.dialogs.follow.list.FollowCellModel
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import io.reactivex.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import app.util.getLocalizedName
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect
import simplex.laguna.ui.views.list.ActionCellEvent

/**
 * Gets its view-facing collaborators from the constructor and the rest from kodein. vm is the
 * state whose listViewModel both receives the loaded items and emits the cell events handled here.
 */
class FollowPresenter(
    override val kodein: Kodein,
    private val vm: GoldenCrossHelpState,
    private val apiHandler: ApiLoadingSupport,
    private val context: Context,
    private val router: Navigator?
) : KodeinAware {

    companion object {
        /**
         * The initial load, reloadAsync and both blocking fetches all report loading under this
         * one key.
         */
        const val LOADING_KEY = "FollowPresenter:loadingKey"
    }

    /**
     * Kodein resolves these delegated instances on first access, not at construction, so a missing
     * binding shows up the first time the property is used.
     */
    private val getFollowsUseCase: GetFollowsUseCase by instance()
    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()
    internal val marketIndexRepository: MarketIndexRepository by instance()
    private val getReportPreviewUseCase: GetReportPreviewUseCase by instance()
    private val getArticlesDetailByIdUseCase: GetArticlesDetailByIdUseCase by instance()
    val trackingUtil: TrackingUtil by instance()

    /**
     * Tracks a tap for price change, settlement announce and cross follows, then opens the stock
     * detail for any follow type. Each tracked field is cast and read separately. If a cast fails
     * or any field is null, the elvis return leaves the method before the navigation at the end,
     * so that follow opens nothing. Other follow types skip tracking and go straight to
     * navigation.
     */
    internal fun onFollowClicked(cell: FollowCellModel) {
        when (cell.follow.followType) {
            FollowType.DOMESTIC_STOCK_PRICE_CHANGE -> {
                // 値上がり/値下がりアラート
                trackingUtil.trackEventWhenReady(
                    TrackingEvent.tapDomesticStockPriceChangeFollow(
                        followType = (cell.follow as? DomesticStockPriceChangeFollow)?.followType?.getLocalizedName(context)
                            ?: return,
                        code = (cell.follow as? DomesticStockPriceChangeFollow)?.securityCode ?: return,
                        exchange = (cell.follow as? DomesticStockPriceChangeFollow)?.exchange?.getLocalizedName(context)
                            ?: return,
                        priceChangeRatio = (cell.follow as? DomesticStockPriceChangeFollow)?.priceChangeRatio
                            ?: return,
                        priceDifference = (cell.follow as? DomesticStockPriceChangeFollow)?.priceDifference ?: return
                    )
                )
            }
            // Needs type, code and exchange; a follow missing any of them is neither tracked nor
            // opened.
            FollowType.DOMESTIC_STOCK_SETTLEMENT_ANNOUNCE -> {
                // 決算発表
                trackingUtil.trackEventWhenReady(
                    TrackingEvent.tapDomesticStockSettlementFollow(
                        followType = (cell.follow as? DomesticStockSettlementAnnounceFollow)?.followType?.getLocalizedName(
                            context
                        ) ?: return,
                        code = (cell.follow as? DomesticStockSettlementAnnounceFollow)?.securityCode
                            ?: return,
                        exchange = (cell.follow as? DomesticStockSettlementAnnounceFollow)?.exchange?.getLocalizedName(
                            context
                        ) ?: return
                    )
                )
            }
            // A cross type other than GOLDEN or DEAD, including null when the cast fails, falls
            // into the empty else branch and only navigates.
            FollowType.DOMESTIC_STOCK_CROSS -> {
                // クロスアラート
                when ((cell.follow as? DomesticStockCrossFollow)?.crossType) {
                    // The GOLDEN and DEAD branches pass the same four fields and differ only in
                    // which event they build.
                    CrossType.GOLDEN -> {
                        // ゴールデンアラート
                        trackingUtil.trackEventWhenReady(
                            TrackingEvent.tapDomesticStockGoldenCrossFollow(
                                followType = (cell.follow as? DomesticStockCrossFollow)?.followType?.getLocalizedName(
                                    context
                                ) ?: return,
                                code = (cell.follow as? DomesticStockCrossFollow)?.securityCode
                                    ?: return,
                                exchange = (cell.follow as? DomesticStockCrossFollow)?.exchange?.getLocalizedName(
                                    context
                                ) ?: return,
                                crossType = (cell.follow as? DomesticStockCrossFollow)?.crossType?.getLocalizedName(
                                    context
                                ) ?: return
                            )
                        )
                    }
                    CrossType.DEAD -> {
                        // デッドクロスアラート
                        trackingUtil.trackEventWhenReady(
                            TrackingEvent.tapDomesticStockDeadCrossFollow(
                                followType = (cell.follow as? DomesticStockCrossFollow)?.followType?.getLocalizedName(
                                    context
                                ) ?: return,
                                code = (cell.follow as? DomesticStockCrossFollow)?.securityCode
                                    ?: return,
                                exchange = (cell.follow as? DomesticStockCrossFollow)?.exchange?.getLocalizedName(
                                    context
                                ) ?: return,
                                crossType = (cell.follow as? DomesticStockCrossFollow)?.crossType?.getLocalizedName(
                                    context
                                ) ?: return
                            )
                        )
                    }
                    else -> {
                    }
                }
            }
            else -> {
            }
        }

        // open domestic stock detail
        router?.navigate(
            path = "nav/domestic_stock_detail",
            param = mapOf(
                "code" to (cell.follow as? DomesticStockFollow)?.securityCode,
                "name" to (cell.follow as? DomesticStockFollow)?.securityShortName,
                "exchange" to ((cell.follow as? DomesticStockFollow)?.exchange)
            )
        )
    }

    /**
     * Fetches the follows and passes the stored check date to addEmptyCellIfNeed. It shows the
     * result and then saves the newest created time. The date is read before it is overwritten
     * below, so the list is built from the value saved by the previous load. Swapping the two
     * steps would build it from this load's own newest time.
     */
    internal suspend fun loadingData() {
        val follows = getFollowsUseCase.execute()
        // 空セルを追加する
        val list = follows.addEmptyCellIfNeed(applicationPropertyRepository.followPreferences.lastFintosCheckDate)
        vm.listViewModel.setItems(list)
        // 最新の作成日付を保存する
        try {
            // Any exception from computing or storing the newest time is swallowed. The items are
            // already set, so the load still completes normally.
            applicationPropertyRepository.followPreferences.lastFintosCheckDate = follows.latestCreatedTimeStr()
        } catch (e: Exception) {
        }
    }

    /**
     * Tracks with the localized type and the caller's price difference, then opens the index
     * detail with the index as its only parameter.
     */
    internal fun openIndexDetail(index: MarketIndex, followType: FollowType, priceDifference: String) {
        // 値上がり/値下がりアラート
        trackingUtil.trackEventWhenReady(
            TrackingEvent.tapDomesticIndexPriceChangeFollow(
                followType = followType.getLocalizedName(context),
                priceDifference = priceDifference
            )
        )
        router?.navigate("nav/index_detail", mapOf("index" to index))
    }

    /**
     * The ISIN code goes only into the tracking event; the asset investment screen opens with no
     * parameters.
     */
    internal fun openAssetInvestment(followType: FollowType, isinCode: String) {
        // 配当/利回
        trackingUtil.trackEventWhenReady(
            TrackingEvent.tapDomesticInvTrustDividendFollow(
                followType = followType.getLocalizedName(context),
                isinCode = isinCode
            )
        )
        router?.navigate("nav/asset_investment")
    }

    /**
     * Opens an article's detail for a trade decision follow. A wrong follow type or a null
     * articleId shows the M2110 alert and makes no request. Otherwise tracking and the fetch run
     * inside a blocking withLoading under LOADING_KEY. Tracking is skipped when the type or code
     * is null, but the fetch still goes ahead.
     */
    internal fun navigateDomesticStockTradeDecisionArticle(cell: FollowCellModel) {
        // The alert call returns Unit, so it can be the value of this early return in a Unit
        // function.
        val follow = cell.follow as? DomesticStockTradeDecisionArticleFollow ?: return showM2110Alert()
        val articleId = follow.articleId ?: return showM2110Alert()
        apiHandler.withLoading(isBlocking = true, loadingKey = LOADING_KEY) {
            try {
                val followType = follow.followType?.getLocalizedName(context)
                val securityCode = follow.securityCode
                if (followType != null && securityCode != null) {
                    trackingUtil.trackEventWhenReady(
                        TrackingEvent.tapFintosArticleFollow(
                            followType = followType,
                            code = securityCode,
                            articleId = articleId
                        )
                    )
                }

                // Tracking runs before the fetch, so the tap stays recorded even when the fetch
                // fails.
                val detail = getArticlesDetailByIdUseCase.execute(articleId)
                router?.navigate(
                    "nav/fintos_articles_detail",
                    mapOf("articlesDetail" to detail)
                )
            } catch (e: SasanquaException.BusinessException) {
                // Only this one business error code becomes the M2110 alert. Any other business
                // error is rethrown out of the withLoading block, and other exception types are
                // not caught here.
                if (e.errorCode != "E-BFF-0101-001") {
                    throw e
                }
                showM2110Alert()
            }
        }
    }

    /**
     * Used by the article path both for the local guard failures and for the handled error code.
     */
    private fun showM2110Alert() {
        router?.showAlert(
            message = StringResources.formatMessage(context, R.string.M2110)
        )
    }

    /**
     * The report path's counterpart to showM2110Alert, with the M2112 message.
     */
    private fun showM2112Alert() {
        router?.showAlert(
            message = StringResources.formatMessage(context, R.string.M2112)
        )
    }

    /**
     * Works like navigateDomesticStockTradeDecisionArticle, with the same guard, tracking order
     * and error handling. The differences are that it reads reportId, fetches a report preview,
     * opens the preview screen and shows the M2112 alert.
     */
    fun showDomesticStockGalroTixFollow(followCellModel: FollowCellModel) {
        val follow = followCellModel.follow as? DomesticStockGalroTixFollow ?: return showM2112Alert()
        val reportId = follow.reportId ?: return showM2112Alert()
        apiHandler.withLoading(isBlocking = true, loadingKey = LOADING_KEY) {
            try {
                val followType = follow.followType?.getLocalizedName(context)
                val securityCode = follow.securityCode
                if (followType != null && securityCode != null) {
                    trackingUtil.trackEventWhenReady(
                        TrackingEvent.tapFintosReportFollow(
                            followType = followType,
                            code = securityCode,
                            reportId = reportId
                        )
                    )
                }

                // The preview is fetched only after tracking, the same order the article path
                // uses.
                val preview = getReportPreviewUseCase.execute(reportId)
                router?.navigate(
                    "nav/analyst_report_pre_view",
                    mapOf("reportPreview" to preview)
                )
            } catch (e: SasanquaException.BusinessException) {
                // Same single error code as the article path; everything else propagates.
                if (e.errorCode != "E-BFF-0101-001") {
                    throw e
                }
                showM2112Alert()
            }
        }
    }

    /**
     * Both help modals use the same over-full-screen style and pass no parameters.
     */
    internal fun showGoldenCrossHelp() {
        router?.showModal(
            "modal/golden_cross_help",
            modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    internal fun showDeadCrossHelp() {
        router?.showModal(
            "modal/dead_cross_help",
            modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    /**
     * Needs no fetch or loading state. A follow that is not a settlement point follow returns
     * silently with no alert. Tracking is skipped when the type or code is null, but navigation
     * still happens and passes the code and short name as they are, nulls included.
     */
    fun showSettlementPointFollow(followCellModel: FollowCellModel) {
        val follow = followCellModel.follow as? DomesticStockSettlementPointFollow ?: return
        val followType = follow.followType?.getLocalizedName(context)
        val securityCode = follow.securityCode
        if (followType != null && securityCode != null) {
            trackingUtil.trackEventWhenReady(
                TrackingEvent.tapFintosSettlementPointFollow(
                    followType = followType,
                    code = securityCode
                )
            )
        }

        router?.navigate(
            DomesticStockDetailRouteKeys.settlementPointRoute,
            mapOf("code" to follow.securityCode, "name" to follow.securityShortName)
        )
    }

    /**
     * Registers one effect per concern, each with an empty dependency list. The first starts the
     * initial load and returns an empty CompositeDisposable, since the load is not an Rx
     * subscription. Each other effect returns the Disposable of a handler subscribed to the cells
     * its filter picks out. Each filter gets its own name string, and each handler gets this
     * presenter.
     */
    fun observeViewLifecycle(lifecycle: Lifecycle) {
        lifecycle.useEffect({
            apiHandler.withLoading(loadingKey = LOADING_KEY, block = observeFollowListBlock())
            CompositeDisposable()
        }, emptyList())
        lifecycle.useEffect({
            // Every remaining effect repeats this filter-then-handler pairing, so another follow
            // kind needs its own effect with its own filter and handler.
            cellsOf(FollowSelectedFilter("DomesticStockPriceChange")).subscribe(FollowSelectedHandler(this)::invoke)
        }, emptyList())
        lifecycle.useEffect({
            cellsOf(FollowSelectedRetryFilter("DomesticStockSettlementAnnounce"))
                .subscribe(FollowSelectedRetryHandler(this)::invoke)
        }, emptyList())
        lifecycle.useEffect({
            cellsOf(FollowTappedFilter("DomesticStockSettlementPoint")).subscribe(FollowTappedHandler(this)::invoke)
        }, emptyList())
        lifecycle.useEffect({
            cellsOf(FollowLongPressedFilter("DomesticStockGalroTixCell"))
                .subscribe(FollowLongPressedHandler(this)::invoke)
        }, emptyList())
        lifecycle.useEffect({
            cellsOf(FollowSelectedSyncFilter("DomesticStockCross")).subscribe(FollowSelectedSyncHandler(this)::invoke)
        }, emptyList())
        lifecycle.useEffect({
            cellsOf(FollowSelector7("DomesticIndexPriceChange")).subscribe(IndexPriceChangeHandler(this)::invoke)
        }, emptyList())
        lifecycle.useEffect({
            cellsOf(FollowSelector8("DomesticInvestmentTrustDividend")).subscribe(InvestmentTrustListener(this)::invoke)
        }, emptyList())
        lifecycle.useEffect({
            cellsOf(StockSelector9("DomesticStockGoldenCrossHelp")).subscribe(StockListener(this)::invoke)
        }, emptyList())
        lifecycle.useEffect({
            cellsOf(CrossCellFilter("DomesticStockDeadCrossHelp")).subscribe(CrossCellSelectedHandler(this)::invoke)
        }, emptyList())
        lifecycle.useEffect({
            cellsOf(TradeDecisionArticleFilter("DomesticStockTradeDecisionArticle"))
                .subscribe(TradeDecisionArticleHandler(this)::invoke)
        }, emptyList())
    }

    /** The list's cell events that [filter] maps to a cell; events it maps to null are dropped. */
    private fun <T : Any> cellsOf(filter: (ActionCellEvent) -> T?): Observable<T> =
        vm.listViewModel.changes().concatMapIterable { listOfNotNull(filter(it)) }

    /**
     * Reload path without the view loader. It shares the loading key with the initial load and
     * the blocking fetches, and the Deferred completes when loadingData finishes.
     */
    suspend fun reloadAsync(scope: CoroutineScope): Deferred<Unit> =
        apiHandler.withLoadingDeferred(scope, blockView = false, key = LOADING_KEY) { loadingData() }

    /** The pull-to-refresh task: reloads the follows in the refresh's scope. */
    suspend fun loadFollows(scope: CoroutineScope): Deferred<Unit> = reloadAsync(scope)

    /**
     * Pushes the flag to the state's loading subject only. This presenter's own withLoading calls
     * do not go through it.
     */
    fun setLoading(isLoading: Boolean) {
        vm.loading.onNext(isLoading)
    }

    /**
     * Same as showFollowSettings; both open the settings modal.
     */
    fun onSettingsClicked() = showFollowSettings()

    fun showFollowSettings() {
        router?.showModal("modal/follow_setting/top")
    }
}
