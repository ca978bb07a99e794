/*
 * Drives the home screen by pushing each section's data into subjects on HomeViewModel and its
 * child view models, from which the view renders. observeMessageReceivers wires everything up
 * through lifecycle effects: message receivers, the notice-state handler, one loading-wrapped call
 * per section, and the market indices together with their live prices. The settlement and event
 * loads share one selected date, which is fetched from the server only while none is held.
 * Navigation methods go through the optional Navigator. The top-level functions expose internal
 * members to package helpers and build refresh loaders that pass isRefresh = true.
 */
package jp.ne.alravel.sasanqua.view.screen.home

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import branovan.BranoVanUseCase
import com.github.mikephil.charting.data.Entry as ChartEntry
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.messaging.Message
import jp.ne.alravel.sasanqua.messaging.SingleQueue
import jp.ne.alravel.sasanqua.messaging.util.MessageReceiver
import jp.ne.alravel.sasanqua.enums.HomeSectionType
import jp.ne.alravel.sasanqua.models.MarketIndex
import jp.ne.alravel.sasanqua.repository.CorporationRepository
import jp.ne.alravel.sasanqua.repository.EventRepository
import jp.ne.alravel.sasanqua.repository.FollowRepository
import jp.ne.alravel.sasanqua.repository.ReportRepository
import jp.ne.alravel.sasanqua.repository.UserRepository
import jp.ne.alravel.sasanqua.repository.UserSettingsRepository
import jp.ne.alravel.sasanqua.repository.WeeklyLetterRepository
import jp.ne.alravel.sasanqua.usecase.getannouncementlist.GetAnnouncementListUseCase
import jp.ne.alravel.sasanqua.repository.AssetRepository
import jp.ne.alravel.sasanqua.repository.DepositRepository
import jp.ne.alravel.sasanqua.repository.MarketIndexRepository
import jp.ne.alravel.sasanqua.repository.PowerRepository
import jp.ne.alravel.sasanqua.view.screen.market.index.MarketIndexInfoViewModel
import jp.ne.alravel.sasanqua.view.utils.MarketIndexSubscriber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.manager.DialogManager
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect

/**
 * The home tab: loads the asset summary, the buying power, the wrap and employee-plan balances,
 * the asset transition and the market indices (with their live prices), hands the messages the
 * home screen receives to the receivers once the post-login notices are done, and opens the
 * screens the home cards and buttons link to.
 */
class HomePresenter internal constructor(
    internal val viewModel: HomeViewModel,
    internal val view: ApiLoadingSupport,
    private val owner: LifecycleOwner,
    private val navigator: Navigator?,
    private val dialogManager: DialogManager?,
    override val kodein: Kodein,
    private val session: HomePresenterCacheHolder,
    private val lifecycleObservable: LifecycleOwner,
) : KodeinAware {

    /**
     * Same Navigator the navigation methods use; when it is null, every navigation method in this
     * class does nothing.
     */
    val router: Navigator? get() = navigator

    /** The message the home screen shows once its post-login notices are done. */
    val homeMessageHolder: SingleQueue<Message> by instance(tag = "homeMessageHolder")

    /**
     * Streams live prices for a list of indices; in this file it is used by subscribeMarketIndex.
     */
    val quickApiSubscriber: MarketIndexSubscriber by instance()

    /**
     * Internal so package-level helpers such as homeInitializeNoticeStateHolderOf can read the
     * notice-state subject.
     */
    internal val homeInitializeNoticeStateHolder: HomeInitializeNoticeStateHolder by instance()
    /**
     * Each `by instance()` member is resolved lazily by Kodein on first access, so a missing
     * binding only fails when that member is first used.
     */
    private val assetRepository: AssetRepository by instance()
    private val powerRepository: PowerRepository by instance()
    private val depositRepository: DepositRepository by instance()
    internal val marketIndexRepository: MarketIndexRepository by instance()
    private val corporationRepository: CorporationRepository by instance()
    private val eventRepository: EventRepository by instance()
    private val reportRepository: ReportRepository by instance()
    private val weeklyLetterRepository: WeeklyLetterRepository by instance()
    private val followRepository: FollowRepository by instance()
    private val userRepository: UserRepository by instance()
    private val userSettings: UserSettingsRepository by instance()
    private val getAnnouncementListUseCase: GetAnnouncementListUseCase by instance()
    private val branoVanUseCase: BranoVanUseCase by instance()
    private val context: Context by instance()

    /**
     * Loads every section while the view lives, and hands each message a receiver takes to the
     * home message holder; once the post-login notices are completed the held message is shown.
     */
    fun observeMessageReceivers(lifecycle: Lifecycle, receivers: List<MessageReceiver>, activity: FragmentActivity?) {
        // Invoking each ObserveMessageReceiverAction returns a Disposable; they are bundled into
        // one CompositeDisposable so the effect tears them all down together.
        lifecycle.useEffect({
            CompositeDisposable(receivers.map { ObserveMessageReceiverAction(it, this)() })
        }, listOf())
        // Without an activity the notice-state handler is never attached, so held messages are not
        // passed on through this path.
        if (activity != null) {
            lifecycle.useEffect({
                CompositeDisposable(
                    homeInitializeNoticeStateHolder.noticeStateSubject
                        .subscribe(ObserveViewLifecycleCompletedHandler(this, receivers, activity))
                )
            }, listOf())
        }
        // Each section loads under its own key, so the view can track each section's loading
        // separately. This effect returns an empty CompositeDisposable because these loads keep no
        // subscription to dispose.
        lifecycle.useEffect({
            view.withLoading(key = "HomePresenter:loadingCurrentAssetKey") { loadCurrentAssetFor() }
            view.withLoading(key = "HomePresenter:loadingBuyingPowerKey") { loadBuyingPowerFor() }
            // These loaders have no default for isRefresh, so the first load passes false
            // explicitly.
            view.withLoading(key = "HomePresenter:loadingForeignStockPowerKey") { loadForeignStockPowerFor(false) }
            view.withLoading(key = "HomePresenter:loadingWrapAssetKey") { loadWrapAssetFor(false) }
            view.withLoading(key = "HomePresenter:loadingEsopKey") { loadBranoVanFor() }
            view.withLoading(key = "HomePresenter:loadingTransitionDepositKey") { loadTransitionDepositFor(false) }
            view.withLoading(key = "HomePresenter:loadingSettlementScheduleKey") { loadSettlementScheduleFor() }
            view.withLoading(key = "HomePresenter:loadingEventsKey") { loadEventsFor() }
            view.withLoading(key = "HomePresenter:loadingFintosNewsKey") { loadFintosNewsFor() }
            // Only the follow load gets a user error handler. It answers true for every exception,
            // which its own doc describes as showing no error.
            view.withLoading(key = "HomePresenter:loadingFollowKey", userErrorHandler = userErrorHandlerOf(this@HomePresenter)) { loadFollowsFor() }
            CompositeDisposable()
        }, listOf())
        // The indices get their own effect because this one must return the live-price
        // subscription for disposal. subscribeMarketIndex runs after loadMarketIndexes, so it
        // reads the list just stored rather than an empty one.
        lifecycle.useEffect({
            val disposable = CompositeDisposable()
            view.withLoading(key = "HomePresenter:loadingMarketIndexKey") {
                loadMarketIndexes()
                subscribeMarketIndex().addTo(disposable)
            }
            disposable
        }, listOf())
    }

    /**
     * The post-login notices start once the home screen is shown; with none to show the sequence
     * is completed at once.
     */
    fun subscribeHomeNotifications(disposable: CompositeDisposable) {
        // Only NOT_INITIALIZE is answered: it is moved straight to COMPLETED. Because COMPLETED
        // fails the filter, the onNext back into the same subject does not trigger this handler
        // again.
        homeInitializeNoticeStateHolder.noticeStateSubject
            .filter { it == HomeInitializeNoticeState.NOT_INITIALIZE }
            .subscribe { homeInitializeNoticeStateHolder.noticeStateSubject.onNext(HomeInitializeNoticeState.COMPLETED) }
            .addTo(disposable)
    }

    /** Pull to refresh: every section again. */
    suspend fun reloadAsync(scope: CoroutineScope): Deferred<Unit> = scope.async {
        // The reload itself is done by reloadAsyncLambda. async returns at once; the caller awaits
        // the Deferred to learn when the reload ends, and a failure surfaces from await.
        reloadAsyncLambda(this@HomePresenter, this)
    }

    private suspend fun loadMarketIndexes() {
        // Only the indices set to be displayed are fetched; subscribeMarketIndex later reads this
        // stored list.
        val indexes = marketIndexRepository.getDisplayedMarketIndices()
        viewModel.updateMarketIndexList(indexes)
    }

    /** Live prices of the indices shown. */
    fun subscribeMarketIndex(): Disposable {
        // With no list loaded yet, the indices are empty and nothing is subscribed. The callback
        // ignores the first component and writes back only the price.
        val indexes: List<MarketIndex> = viewModel.marketIndexListSubject.value.orEmpty().map { it.index }
        return quickApiSubscriber.subscribeAll(indexes) { (_, price) -> viewModel.updateMarketIndexPrice(price) }
    }

    suspend fun loadCurrentAssetFor(isRefresh: Boolean = false) {
        // withRetry is the inverse of isRefresh. The lifecycle call passes nothing (false), so
        // withRetry = true; currentAssetLoader passes true, so a pull-to-refresh gets withRetry =
        // false. loadBuyingPowerFor follows the same rule.
        viewModel.assetsViewModel.assetResultSubject.onNextOptional(assetRepository.fetchCurrentAssets(withRetry = !isRefresh))
    }

    suspend fun loadBuyingPowerFor(isRefresh: Boolean = false) {
        viewModel.assetsViewModel.powerResultSubject.onNextOptional(powerRepository.fetchBuyingPower(withRetry = !isRefresh))
    }

    suspend fun loadForeignStockPowerFor(isRefresh: Boolean) {
        viewModel.assetsViewModel.usdPurchasableSubject.onNextOptional(powerRepository.fetchBuyingPowerOfCurrencies())
    }

    suspend fun loadWrapAssetFor(isRefresh: Boolean) {
        // While the wrap section is hidden no request is made, and the subject keeps whatever it
        // last held.
        if (!viewModel.assetsViewModel.showWrapSection) return
        viewModel.assetsViewModel.wrapAssetResultSubject.onNextOptional(assetRepository.fetchWrapCurrentAssets())
    }

    /** The employee stock plan's balance, when the account is linked to it. */
    suspend fun loadBranoVanFor(isRefresh: Boolean = false) {
        // Anything but an explicit true skips the call, including a subject with no value yet. The
        // plan balance therefore loads only once the link state is known to be true.
        if (viewModel.assetsViewModel.esopLinkedSubject.value != true) return
        viewModel.assetsViewModel.branoVanSubject.onNextOptional(branoVanUseCase.run())
    }

    suspend fun loadTransitionDepositFor(isRefresh: Boolean) {
        val transition = viewModel.assetsViewModel.assetTransitionViewModel
        try {
            // A null list from the server is published as an empty list.
            transition.transitionData.onNext(depositRepository.getTransitionDeposit().transitionDepositList.orEmpty())
            transition.isRequestSucceed.onNext(true)
        } catch (e: Exception) {
            transition.isRequestSucceed.onNext(false)
            throw e
        }
    }

    /** The business day the settlement and event list is for: the server's date. */
    suspend fun loadCurrentDateTimeFor(isRefresh: Boolean = false) {
        // take(10) keeps the first ten characters, or the whole string if it is shorter. The
        // result is used as both ends of the settlement and event date ranges.
        viewModel.noticeViewModel.selectedDateSubject.onNextOptional(corporationRepository.fetchCurrentDateTime().take(10))
    }

    private suspend fun selectedDate(): String {
        // A held date is returned at once, so later settlement and event loads make no further
        // date request. The subject holds an optional wrapper, hence the second value.
        viewModel.noticeViewModel.selectedDateSubject.value?.value?.let { return it }
        loadCurrentDateTimeFor()
        // If the fetch left no date, the function falls back to an empty string.
        return viewModel.noticeViewModel.selectedDateSubject.value?.value.orEmpty()
    }

    /** The earnings announcements of the selected business day. */
    suspend fun loadSettlementScheduleFor(isRefresh: Boolean = false) {
        val date = selectedDate()
        // Passing the same date as start and end limits the query to that one day, and results
        // without a code are dropped. rebuildCells runs after both this load and the event load,
        // so the notice cells reflect whichever finished last.
        viewModel.noticeViewModel.settlementDatesSubject.onNext(corporationRepository.getSettlementResultsByPeriod(date, date).mapNotNull { it.code })
        viewModel.noticeViewModel.rebuildCells()
    }

    /** The economic events of the selected business day. */
    suspend fun loadEventsFor(isRefresh: Boolean = false) {
        val date = selectedDate()
        viewModel.noticeViewModel.eventResultsSubject.onNext(eventRepository.fetchEvents(date, date))
        viewModel.noticeViewModel.rebuildCells()
    }

    /** The latest FINTOS market report, shown under the list. */
    suspend fun loadFintosNewsFor(isRefresh: Boolean = false) {
        // One report is requested and only the first is kept; an empty result publishes null
        // through onNextOptional.
        viewModel.fintosNewsViewModel.reportState.onNextOptional(reportRepository.fetchReports(1, false).firstOrNull())
    }

    suspend fun loadWeeklyLetterDisplayDateFor(isRefresh: Boolean = false) {
        viewModel.weeklyLetterDisplayDateSubject.onNextOptional(weeklyLetterRepository.fetchWeeklyLetterDate())
    }

    /**
     * Same as loadWeeklyLetterDisplayDateFor with isRefresh left at false. The later one-line
     * aliases likewise delegate with default arguments.
     */
    suspend fun loadWeeklyLetter() = loadWeeklyLetterDisplayDateFor()

    /** The follow shortcut shows its badge while a follow newer than the last checked one exists. */
    suspend fun loadFollowsFor() {
        val lastChecked = userSettings.followPreferences.lastFintosCheckDate
        val follows = followRepository.fetchFollows()
        // A null lastChecked shows the badge whenever any follow exists. Otherwise a follow counts
        // as new when its createdTime string sorts after lastChecked, and a missing createdTime
        // compares as empty so it is never newer. This string comparison orders times correctly
        // only if both use the same fixed-width format.
        viewModel.shortcutViewModel.svgIcon.onNext(follows.any { lastChecked == null || (it.createdTime ?: "") > lastChecked })
    }

    suspend fun loadFollows() = loadFollowsFor()

    suspend fun fetchFollowsFor() = loadFollowsFor()

    suspend fun loadAnnouncementsFor() {
        viewModel.marketIndexStore.announcements.onNextOptional(getAnnouncementListUseCase.execute())
    }

    suspend fun loadAnnouncements() = loadAnnouncementsFor()

    suspend fun loadCustomer() {
        viewModel.customerCardStatusSubject.onNextOptional(userRepository.fetchCustomerCardStatus())
    }

    suspend fun loadBranoVan() = loadBranoVanFor()

    /** The chart point selected on the asset transition chart, or none. */
    fun updateHomeSectionState(point: Any?) {
        // Anything that is not a chart Entry, including null, is cast to null, which clears the
        // highlight.
        viewModel.assetsViewModel.assetTransitionViewModel.highlightedEntry.onNextOptional(point as? ChartEntry)
    }

    fun showMenu(toolbarHeight: Int) {
        // The menu slides in over the home screen, below the navigation bar.
        navigator?.showModal("modal/menu", mapOf("naviBarHeight" to toolbarHeight), ModalPresentationStyle.OVER_FULL_SCREEN)
    }

    fun showHomeSetting() {
        navigator?.showModal("modal/home_setting")
    }

    fun showFollow() {
        navigator?.navigate("nav/follow")
    }

    fun showSearchTop() {
        navigator?.navigate("nav/search_top")
    }

    fun showAssetBalance() {
        navigator?.navigate("nav/asset_balance")
    }

    /** The asset breakdown by product, which opens each product's holdings. */
    fun showAssetBreakdown() {
        navigator?.navigate("nav/asset_breakdown")
    }

    fun navigateToAssetInfoActivity() = showAssetBreakdown()

    fun gotoAssetList() = showAssetBreakdown()

    /** The management status (monthly profit and loss). */
    fun showAssetManagement() {
        navigator?.navigate("nav/asset_management")
    }

    fun gotoAssetManage() = showAssetManagement()

    fun showAssetCurrentValueHelp() {
        navigator?.showModal("modal/asset_current_value_help")
    }

    fun showAssetHelp() = showAssetCurrentValueHelp()

    fun showAssetMarginHolding() {
        navigator?.navigate("nav/asset_margin_holiding")
    }

    fun showAssetTransferDeposit() {
        navigator?.navigate("nav/asset_transfer_deposit")
    }

    fun onAdditionalDepositClick() {
        // The extra deposit button and showAdditionalMarginSolve open the same screen.
        showAdditionalMarginSolve()
    }

    fun showAdditionalMarginSolve() {
        navigator?.navigate("nav/additional_margin_solve")
    }

    fun onMoreDepositClick() {
        navigator?.showModal("modal/deposit_withdrawal")
    }

    fun showAssetEsop() {
        navigator?.navigate("nav/asset_esop")
    }

    fun onEsopClick() = showAssetEsop()

    fun showCollateralRatioHelp(context: Context) {
        navigator?.showModal("modal/collateral_ratio_help")
    }

    fun showForeignPurchasableAmountHelp(context: Context) {
        // The modal gets the help URL and a title resolved from the passed context's resources,
        // not from the injected context.
        navigator?.showModal(
            "modal/foreign_purchasable_amount_help",
            mapOf(
                "url" to ExternalUrl.URL_NOMURA_FOREIGN_PURCHASABLE_AMOUNT_HELP,
                "title" to context.getString(R.string.home_foreignStock_foreignPurchasableAmount_helpTitle)
            )
        )
    }

    fun showIndexList() {
        navigator?.navigate("nav/index_list")
    }

    fun showIndexSetting() {
        navigator?.showModal("modal/index_setting")
    }

    fun showMarketIndexDetail(model: MarketIndexInfoViewModel) {
        // Only the index itself is passed to the detail screen, not the price state held in the
        // view model.
        navigator?.navigate("nav/index_detail", mapOf("index" to model.index))
    }

    fun showCyveTraRankingUp() {
        // Each ranking's up and down variants differ only in the route's last segment.
        navigator?.navigate("nav/asset_holding_ranking/up")
    }

    fun showCyveTraRankingDown() {
        navigator?.navigate("nav/asset_holding_ranking/down")
    }

    fun showFavoriteDomesticRankingUp() {
        navigator?.navigate("nav/favorite_domestic_ranking/up")
    }

    fun showFavoriteDomesticRankingDown() {
        navigator?.navigate("nav/favorite_domestic_ranking/down")
    }

    fun showFavoriteForeignRankingUp() {
        navigator?.navigate("nav/favorite_foreign_ranking/up")
    }

    fun showFavoriteForeignRankingDown() {
        navigator?.navigate("nav/favorite_foreign_ranking/down")
    }
}

/**
 * These accessors let package-level helpers read internal members without making them public.
 */
internal fun homeInitializeNoticeStateHolderOf(presenter: HomePresenter) = presenter.homeInitializeNoticeStateHolder

internal fun viewModelOf(presenter: HomePresenter) = presenter.viewModel

internal fun marketIndexRepositoryOf(presenter: HomePresenter) = presenter.marketIndexRepository

internal fun apiHandlerOf(presenter: HomePresenter) = presenter.view

/** A failed follow load leaves the badge as it was and shows no error. */
internal fun userErrorHandlerOf(presenter: HomePresenter): (Exception) -> Boolean = { true }

/** A section shows unless the user hid it in the home settings. */
internal fun isSectionVisibleFor(presenter: HomePresenter, type: HomeSectionType) =
    presenter.viewModel.homeSettings.firstOrNull { it.name == type }?.visible ?: true

/**
 * Each loader wraps one load with isRefresh = true, so loads that retry on first load (current
 * asset, buying power) do not retry on refresh. Refreshing the date overwrites the held date that
 * selectedDate would otherwise reuse.
 */
internal fun currentDateTimeLoader(p: HomePresenter): suspend CoroutineScope.() -> Unit = { p.loadCurrentDateTimeFor(true) }
internal fun weeklyLetterDisplayDateLoader(p: HomePresenter): suspend CoroutineScope.() -> Unit = { p.loadWeeklyLetterDisplayDateFor(true) }
internal fun settlementScheduleLoader(p: HomePresenter): suspend CoroutineScope.() -> Unit = { p.loadSettlementScheduleFor(true) }
internal fun eventsLoader(p: HomePresenter): suspend CoroutineScope.() -> Unit = { p.loadEventsFor(true) }
internal fun fintosNewsLoader(p: HomePresenter): suspend CoroutineScope.() -> Unit = { p.loadFintosNewsFor(true) }
internal fun currentAssetLoader(p: HomePresenter): suspend CoroutineScope.() -> Unit = { p.loadCurrentAssetFor(true) }
internal fun wrapAssetLoader(p: HomePresenter): suspend CoroutineScope.() -> Unit = { p.loadWrapAssetFor(true) }
internal fun esopLoader(p: HomePresenter): suspend CoroutineScope.() -> Unit = { p.loadBranoVanFor(true) }
internal fun transitionDepositLoader(p: HomePresenter): suspend CoroutineScope.() -> Unit = { p.loadTransitionDepositFor(true) }
internal fun foreignStockPowerLoader(p: HomePresenter): suspend CoroutineScope.() -> Unit = { p.loadForeignStockPowerFor(true) }
/**
 * loadFollowsFor takes no refresh flag, so the follow loader calls it as is.
 */
internal fun followLoader(p: HomePresenter): suspend CoroutineScope.() -> Unit = { p.fetchFollowsFor() }
internal fun buyingPowerLoader(p: HomePresenter): suspend CoroutineScope.() -> Unit = { p.loadBuyingPowerFor(true) }
