/*
 * Drives the last-week part of the weekly letter screen. It fills the screen's view model from the
 * repositories, turns taps into tracking events and modal or navigation requests, and runs a
 * one-time fade of an overlay view. observeViewLifecycle registers one effect per loading task,
 * each wrapped by apiHandler.withLoading under its own key. The load functions read the week
 * boundaries from vm.dateResult and return without fetching while any is missing. Holdings and
 * favourites load in two steps: the list first, then per-code details in parallel. The overlay
 * follows stateSubject: waitForLayout waits for the first layout, triggerStartAnimation moves
 * INITIATE to START, and the subscriber either hides the overlay or fades it out.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import java.net.MalformedURLException
import java.net.URL
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.models.StockOrderStateResult
import jp.ne.alravel.sasanqua.models.WeeklyLetterDateResult
import jp.ne.alravel.sasanqua.models.extensions.WeeklyLetterRankingInfoViewModel
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.CorporationRepository
import jp.ne.alravel.sasanqua.repository.NewsRepository
import jp.ne.alravel.sasanqua.repository.WeeklyLetterRepository
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.disposeOnDestroy
import jp.ne.alravel.sasanqua.view.screen.order.router.StockOrderRouter
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.rankedListAltEvent
import jp.ne.alravel.sasanqua.view.utils.rankedListEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.manager.DialogManager
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.asDependency
import simplex.laguna.ui.rx.useEffect
import simplex.laguna.ui.views.MaskedRippleFrameLayout

/**
 * context, router and dialogManager may be null. The methods below pass null strings when context
 * is missing and show nothing when router is missing. The lifecycle this presenter reports is
 * always the owner's.
 */
class WeeklyLetterLastWeekPresenter(
    private val context: Context?,
    private val vm: WeeklyLetterLastWeekViewModel,
    private val owner: LifecycleOwner,
    private val apiHandler: ApiLoadingSupport,
    val router: Navigator?,
    private val fragmentManager: FragmentManager,
    private val dialogManager: DialogManager?,
    override val kodein: Kodein,
    private val urlOpener: ExternalUrlOpener
) :
    KodeinAware,
    LifecycleOwner {

    /**
     * States of the overlay carried by stateSubject. The subscriber acts only on INITIATE and
     * START; every other type falls into an empty branch.
     */
    enum class AnimationStateType {
        INITIATE,
        WAIT,
        START,
        WORKING,
        STATE_END
    }

    /**
     * One value of stateSubject. completion is handed to AnimationEndListener only when a START
     * event runs the fade.
     */
    internal class AnimationStateEvent(
        val type: AnimationStateType,
        val completion: (() -> Unit)? = null
    )

    /**
     * The dependencies below are resolved from kodein through instance() delegates when they are
     * first read.
     */
    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    /** The settings store, under the name AnimationEndListener uses. */
    internal val propertyRepository: ApplicationPropertyRepository get() = applicationPropertyRepository
    private val weeklyLetterRepository: WeeklyLetterRepository by instance()
    private val trackingUtil: TrackingUtil by instance()
    private val stockOrderRouter: StockOrderRouter by instance()
    private val newsRepository: NewsRepository by instance()
    private val corporationRepository: CorporationRepository by instance()

    /**
     * Starts at INITIATE. As a BehaviorSubject it replays its latest event to each new subscriber.
     * So the subscriber in observeViewLifecycle sees INITIATE at once, or START if
     * triggerStartAnimation already ran before it subscribed.
     */
    internal val stateSubject = BehaviorSubject.createDefault<AnimationStateEvent>(
        AnimationStateEvent(AnimationStateType.INITIATE)
    )

    /**
     * A fresh empty container until observeViewLifecycle replaces it with the one tied to the
     * given lifecycle. The stateSubject subscription is added to that replacement.
     */
    var disposable = CompositeDisposable()
        private set

    override val lifecycle: Lifecycle
        get() = owner.lifecycle

    /**
     * Call with the view lifecycle before any data can show. Each effect below starts one loading
     * task under its own key, and the stateSubject subscription follows them. The first effect
     * returns disposable; the others return fresh containers that hold nothing.
     */
    fun observeViewLifecycle(lifecycle: Lifecycle) {
        disposable = lifecycle.disposeOnDestroy()
        useEffect(lifecycle, { disposable }, emptyList())
        useEffect(
            lifecycle,
            {
                // Publishes the stored search history before the order counts start loading.
                // loadSearchedStocksRanking publishes it again just before it reads it.
                publishApplicationProperty()

                // Nothing is ever added to d, so the effect hands back an empty container.
                val d = CompositeDisposable()
                apiHandler.withLoading(
                    key = LOAD_ORDER_AND_CONTRACT_COUNT_KEY
                ) {
                    observeOrderAndContractCount(this@WeeklyLetterLastWeekPresenter)
                }

                return@useEffect d
            },
            emptyList()
        )
        useEffect(
            lifecycle,
            {
                apiHandler.withLoading(
                    key = LOAD_SEARCHED_STOCK_RANKING_KEY
                ) {
                    observeSearchedStocksRanking(this@WeeklyLetterLastWeekPresenter)
                }

                return@useEffect CompositeDisposable()
            },
            emptyList()
        )
        useEffect(
            lifecycle,
            {
                // Holdings and favourites each run under a THEN_INFO key that spans both of their
                // steps, while each step inside adds its own key.
                apiHandler.withLoading(
                    key = LOAD_HOLDINGS_THEN_INFO_KEY
                ) {
                    observeHoldings(this@WeeklyLetterLastWeekPresenter)
                }
                return@useEffect CompositeDisposable()
            },
            emptyList()
        )
        useEffect(
            lifecycle,
            {
                apiHandler.withLoading(
                    key = LOAD_FAVORITE_STOCKS_THEN_INFO_KEY
                ) {
                    observeFavoriteStocks(this@WeeklyLetterLastWeekPresenter)
                }
                return@useEffect CompositeDisposable()
            },
            emptyList()
        )
        useEffect(
            lifecycle,
            {
                apiHandler.withLoading(
                    key = LOAD_ACTIVE_ORDERS_KEY
                ) {
                    observeActiveOrders(this@WeeklyLetterLastWeekPresenter)
                }
                return@useEffect CompositeDisposable()
            },
            emptyList()
        )
        useEffect(
            lifecycle,
            {
                // Asks the active orders list to refresh. This is the only effect given a
                // dependency: the filter's selected item.
                vm.activeOrdersVM.refreshSubject.onNext(true)
                return@useEffect CompositeDisposable()
            },
            listOf(vm.activeOrdersVM.filterVM.selectedItem.asDependency())
        )

        // onNext calls made inside this subscriber run synchronously within it. The WAIT and
        // WORKING events they emit land in the empty else branch.
        stateSubject.subscribe {
            when (it.type) {
                AnimationStateType.INITIATE -> {
                    val view = vm.viewReference?.get() ?: return@subscribe
                    // A stored first-view flag of "1" hides the overlay at once, so a later visit
                    // never shows it; a missing view skips this.
                    val animationFlag = applicationPropertyRepository.weeklyLetterAnimationFlags["lastweek-firstview"]
                    if (animationFlag == "1") {
                        hideView(view)
                    }
                }
                AnimationStateType.START -> {
                    val view = vm.viewReference?.get()
                    if (view != null) {
                        val animationFlag = applicationPropertyRepository.weeklyLetterAnimationFlags["lastweek-firstview"]
                        // With the flag already "1", the view stays hidden and the state goes to
                        // WAIT without any fade. The return also skips the WORKING event below.
                        if (animationFlag == "1") {
                            hideView(view)
                            stateSubject.onNext(AnimationStateEvent(AnimationStateType.WAIT))
                            return@subscribe
                        }
                        // Makes the view fully visible and interactive again, so the fade always
                        // starts from alpha 1.
                        view.showView()

                        val duration = 400L

                        // A single target value makes the animator run from the current alpha, 1
                        // after showView, down to 0, despite the variable's name.
                        val slideInAnimation = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("alpha", 0f))

                        // At the end of the fade the overlay is disabled, the first-view flag is
                        // stored so the overlay is not shown again, and the state moves to WAIT.
                        slideInAnimation.addListener(AnimationEndListener(it.completion, this, view))

                        val animatorSet = AnimatorSet()
                        // The set's 400 ms duration applies to the fade, while the 800 ms delay
                        // sits on the fade itself. So the view goes from opaque to transparent
                        // between about 800 ms and 1200 ms after start.
                        animatorSet.setDuration(duration)
                        slideInAnimation.startDelay = 800
                        animatorSet.play(slideInAnimation)
                        animatorSet.start()
                    }

                    // Emitted even when the view is null, so the state leaves START either way.
                    stateSubject.onNext(AnimationStateEvent(AnimationStateType.WORKING))
                }
                else -> {
                }
            }
        }.addTo(disposable)
    }

    /**
     * Only pops the fragment back stack; no data is reloaded here.
     */
    fun refresh() {
        fragmentManager.popBackStack()
    }

    /**
     * name becomes vm.dateText, or an empty string when null, and openNextWeekLetter later sends
     * it as userName. Every load needs the date result, so this must run before the loads for them
     * to fetch anything.
     */
    fun updateUserInfo(name: String?, dateResult: WeeklyLetterDateResult?) {
        vm.dateText = name ?: ""
        vm.setDateResult(dateResult)
    }

    private fun publishApplicationProperty() {
        // The codes searched per day, as stored by the stock search screens.
        vm.stateSubject.onNext(applicationPropertyRepository.searchedStocks.toMap())
    }

    /**
     * A null context yields null strings, which are still passed to the modal. A null router shows
     * nothing.
     */
    fun showOrderCountHelp() {
        val message = context?.getString(R.string.weeklyLetter_orderCount_help_message)
        val subMessage = context?.getString(R.string.weeklyLetter_orderCount_help_sub_message)
        val params = mapOf(
            "message" to message,
            "subMessage" to subMessage
        )
        router?.showModal("modal/weekly_letter/orderCount_help", params, ModalPresentationStyle.OVER_FULL_SCREEN)
    }

    /**
     * The router check comes before tracking, so no tap is counted when there is no router.
     */
    fun openStockOrder(stockOrderState: StockOrderStateResult) {
        if (router == null) {
            return
        }

        trackingUtil.trackEvent(TrackingEvent.tapWeeklyLetterActiveOrders())
        stockOrderRouter.navigateDetail(stockOrderState, apiHandler, router, true)
    }

    /**
     * Opens only when code, exchange and short name are all present. Any null returns silently,
     * with no tracking.
     */
    fun openStockDetail(stockOrderState: StockOrderStateResult) {
        val code = stockOrderState.code ?: return
        val exchange = stockOrderState.exchangeType ?: return
        val name = stockOrderState.shortName ?: return
        val params = mapOf(
            "name" to name,
            "code" to code,
            "exchange" to exchange,
            "isModal" to true
        )
        router?.showModal("modal/domestic_stock_detail", params, ModalPresentationStyle.FULL_SCREEN)
    }

    /**
     * isCyveTra tells a holdings card (true) from a favourite-stock card (false).
     */
    fun openNewsDetail(newsId: String?, isCyveTra: Boolean) {
        // A null id neither tracks nor opens anything. With a null router the event is still
        // tracked, but no modal appears.
        newsId ?: return
        if (isCyveTra) {
            trackingUtil.trackEvent(TrackingEvent.openWeeklyLetterPossessionNews())
        } else {
            trackingUtil.trackEvent(TrackingEvent.openWeeklyLetterLikeNews())
        }
        router?.showModal("modal/news_detail", mapOf("id" to newsId), ModalPresentationStyle.OVER_FULL_SCREEN)
    }

    /**
     * isGainer picks the "up" or "down" sort label of the event; isCyveTra tells a holdings card
     * (possession event) from a favourite-stock card (like event).
     */
    fun openDomesticStockDetail(vm: LastWeekStockItem, rank: Int, isGainer: Boolean, isCyveTra: Boolean) {
        // The parameter vm shadows the presenter's view model, so every vm in this method is the
        // card item. Tracking runs before the null checks; isAsc is the inverse of isGainer. For
        // example, the top gainer is sent as isAsc false, rank 1.
        if (isCyveTra) {
            trackingUtil.trackEvent(
                TrackingEvent.rankedListAltEvent(isAsc = !isGainer, rank = rank)
            )
        } else {
            trackingUtil.trackEvent(
                TrackingEvent.rankedListEvent(isAsc = !isGainer, rank = rank)
            )
        }
        // A card without a code, name or exchange opens nothing.
        val code = vm.code ?: return
        val name = vm.shortName ?: return
        val exchange = vm.exchange ?: return
        val params: Map<String, Any> = mapOf(
            "name" to name,
            "code" to code,
            "exchange" to exchange,
            "isModal" to true
        )
        router?.showModal("modal/domestic_stock_detail", params, ModalPresentationStyle.FULL_SCREEN)
    }

    /**
     * Sends the values set by updateUserInfo and both settlement lists through navigate rather
     * than showModal. Values read while loads are still pending are sent as they stand.
     */
    fun openNextWeekLetter() {
        val dateText = vm.dateText
        val dateResult = vm.dateResult
        val holdingSettlements = vm.overviewVM.allSettlements
        val favoriteSettlements = vm.favoriteStocksVM.allSettlements
        router?.navigate(
            "modal/weekly_letter/next_week",
            mapOf(
                "userName" to dateText,
                "displayDate" to dateResult,
                "holdingSettlements" to holdingSettlements,
                "favoriteSettlements" to favoriteSettlements
            )
        )
    }

    /**
     * title and message come from the caller. The screen name comes from a string resource and is
     * null without a context.
     */
    fun showRankingHelp(title: String, message: String) {
        val modalParams = mapOf(
            "TITLE" to title,
            "MESSAGE" to message,
            "SCREEN_NAME" to context?.getString(R.string.weeklyLetter_ranking_help_title),
            "ENABLE_AUTO_TRACK_SCREEN" to true
        )
        router?.showModal("modal/weekly_letter_ranking_help", modalParams, ModalPresentationStyle.OVER_FULL_SCREEN)
    }

    fun showContractCountHelp() {
        val message = context?.getString(R.string.weeklyLetter_contractCount_help_message)
        val subMessage = context?.getString(R.string.weeklyLetter_contractCount_help_sub_message)
        val params = mapOf(
            "message" to message,
            "subMessage" to subMessage
        )
        router?.showModal("modal/weekly_letter/contractCount_help", params, ModalPresentationStyle.OVER_FULL_SCREEN)
    }

    fun openTimelyDisclosurePdf(pdfUrlString: String?) {
        pdfUrlString ?: return

        // A malformed string leaves newUrl null. The event is still tracked, and the modal still
        // opens with a null pdfUrl.
        var newUrl: URL? = null
        try {
            newUrl = URL(pdfUrlString)
        } catch (ignore: MalformedURLException) {
        }
        trackingUtil.trackEvent(TrackingEvent.showTekijiPdfFileInWeekly())
        router?.showModal(
            "modal/timely_disclosure_pdf",
            mapOf("pdfUrl" to newUrl, "name" to context?.getString(R.string.domesticStockDetail_timelyDisclosure_title)),
            ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    /**
     * Publishes whatever the repository returns; a failed fetch propagates to the caller and
     * publishes nothing.
     */
    private suspend fun loadActiveOrders() {
        val list = weeklyLetterRepository.fetchStockOrderStates()
        vm.activeOrdersVM.ordersSubject.onNext(list)
    }

    private suspend fun loadSearchedStocksRanking() {
        publishApplicationProperty()

        val ctx = context ?: return
        val lastFriday = vm.dateResult?.lastFriday ?: return
        val lastMonday = vm.dateResult?.lastMonday ?: return
        // blockingFirst blocks the running thread until the history observable emits once.
        val searchHistoryStocks = vm.observeSearchedStocksInLastWeek(ctx).blockingFirst()
        // With no searches last week nothing is fetched. The ranking and its area flag keep their
        // earlier values.
        if (searchHistoryStocks.isEmpty()) {
            return
        }

        val rankingResult = weeklyLetterRepository.fetchWeeklyLetterSearchedStockRanking(lastFriday, lastMonday, searchHistoryStocks)

        vm.searchedStocksRankingVM.searchedStocksRanking.onNext(rankingResult)
        // Reads the area visibility after the new result has been published.
        vm.searchedStocksRankingVM.showArea.onNext(
            vm.searchedStocksRankingVM.updateShowArea()
        )
    }

    private suspend fun loadOrderAndContractCount() {
        // All four week boundaries are required; a missing one ends the method before any fetch or
        // publish.
        val lastFriday = vm.dateResult?.lastFriday ?: return
        val lastMonday = vm.dateResult?.lastMonday ?: return
        val nextFriday = vm.dateResult?.nextFriday ?: return
        val nextMonday = vm.dateResult?.nextMonday ?: return

        val result = weeklyLetterRepository.fetchWeeklyLetterOrderCount(lastFriday, lastMonday, nextFriday, nextMonday)

        vm.orderAndContractCountVM.countResult.onNext(result)
        // The margin rows are shown only for an account with margin trading open.
        vm.loadingSubject.onNext(vm.isFeatureEnabled())
    }

    private suspend fun loadHoldingsThenInfo(scope: CoroutineScope) {
        try {
            // If the holdings step fails, await rethrows its error. The info step is then skipped,
            // and the catch keeps the error from reaching the caller.
            loadHoldings(scope).await()

            // エラーにならずに途中で処理が完了していた場合は code リスト追加分をロードする
            val deferred = loadAssetHoldingsInfo(scope)
            deferred.await()
        } catch (ignore: Exception) {
        }
    }

    private suspend fun loadHoldings(scope: CoroutineScope): Deferred<Unit> {
        return apiHandler.withLoadingDeferredSupervisor(
            scope,
            key = LOAD_HOLDINGS_KEY,
            handleError = {
                vm.overviewVM.loadingSubject.onNext(true)
                vm.overviewVM.setResult(null)
                false
            }
        ) {
            // A missing date ends the block normally and leaves the overview untouched. The
            // Deferred then completes without error, and the info step still runs over the
            // existing codes.
            val lastFriday = vm.dateResult?.lastFriday
                ?: return@withLoadingDeferredSupervisor
            val lastMonday = vm.dateResult?.lastMonday
                ?: return@withLoadingDeferredSupervisor
            val nextFriday = vm.dateResult?.nextFriday
                ?: return@withLoadingDeferredSupervisor
            val nextMonday = vm.dateResult?.nextMonday
                ?: return@withLoadingDeferredSupervisor
            val overviewResult = weeklyLetterRepository.fetchWeeklyLetterRankingAndSettlement(
                lastFriday,
                lastMonday,
                nextFriday,
                nextMonday
            )

            // loadingSubject gets true before setResult, in the same order used by handleError.
            vm.overviewVM.loadingSubject.onNext(true)
            vm.overviewVM.setResult(overviewResult)
        }
    }

    private suspend fun loadAssetHoldingsInfo(scope: CoroutineScope): Deferred<Unit> {
        return apiHandler.withLoadingDeferredSupervisor(
            scope,
            key = LOAD_ASSET_HOLDING_INFO_KEY
        ) {
            // codes are read only after loadHoldings has finished. One child job per code starts
            // before joinAll waits for them all, so the codes load in parallel; an empty list
            // completes at once.
            vm.overviewVM.codes.map {
                launch {
                    loadAssetHoldingsInfoJob(this@WeeklyLetterLastWeekPresenter, it)
                }
            }.joinAll()
        }
    }

    private suspend fun loadFavoriteStocksThenInfo(scope: CoroutineScope) {
        try {
            // Same order as holdings: the favourite list, then its per-code details, with any
            // failure ending the sequence quietly.
            loadFavoriteStocks(scope).await()

            val deferredJobInfo = loadFavoriteStocksInfo(scope)
            deferredJobInfo.await()
        } catch (ignore: Exception) {
        }
    }

    private suspend fun loadFavoriteStocks(scope: CoroutineScope): Deferred<Unit> {
        // Mirrors loadHoldings but uses the favourites view model and the V2 fetch.
        return apiHandler.withLoadingDeferredSupervisor(
            scope,
            key = LOAD_FAVORITE_STOCKS_KEY,
            handleError = {
                vm.favoriteStocksVM.loadingSubject.onNext(true)
                vm.favoriteStocksVM.setResult(null)
                false
            }
        ) {
            val lastFriday = vm.dateResult?.lastFriday
                ?: return@withLoadingDeferredSupervisor
            val lastMonday = vm.dateResult?.lastMonday
                ?: return@withLoadingDeferredSupervisor
            val nextFriday = vm.dateResult?.nextFriday
                ?: return@withLoadingDeferredSupervisor
            val nextMonday = vm.dateResult?.nextMonday
                ?: return@withLoadingDeferredSupervisor
            val overviewResult = weeklyLetterRepository.fetchWeeklyLetterRankingAndSettlementV2(
                lastFriday,
                lastMonday,
                nextFriday,
                nextMonday
            )

            vm.favoriteStocksVM.loadingSubject.onNext(true)
            vm.favoriteStocksVM.setResult(overviewResult)
        }
    }

    private suspend fun loadFavoriteStocksInfo(scope: CoroutineScope): Deferred<Unit> {
        return apiHandler.withLoadingDeferredSupervisor(
            scope,
            key = LOAD_FAVORITE_STOCKS_INFO_KEY
        ) {
            // One parallel job per favourite code, read after the favourite list has been set; an
            // empty list completes at once.
            vm.favoriteStocksVM.codes.map {
                launch {
                    loadFavoriteStocksInfoJob(this@WeeklyLetterLastWeekPresenter, it)
                }
            }.joinAll()
        }
    }

    private suspend fun loadRankingInfo(
        code: String
    ): List<WeeklyLetterRankingInfoViewModel> = supervisorScope {
        // The three parts for one code start together. Inside supervisorScope a failing one does
        // not cancel the others, and its error surfaces only at await.
        val deferredResults = listOf(
            async { loadRankingNewsJob(this@WeeklyLetterLastWeekPresenter, code) },
            async { loadRankingSettlementsJob(this@WeeklyLetterLastWeekPresenter, code) },
            async { loadRankingTimelyDisclosureJob(this@WeeklyLetterLastWeekPresenter, code) }
        )

        val list = mutableListOf<WeeklyLetterRankingInfoViewModel>()
        // Results are awaited in a fixed order, so the list keeps news, settlements, then
        // disclosures. A failed part adds nothing; if settlements fail, the list holds news then
        // disclosures.
        deferredResults.forEach {
            try {
                list.addAll(it.await())
            } catch (ignore: Exception) {
                list.addAll(listOf())
            }
        }

        list
    }

    // Accessors and entry points for the job functions in this package.

    internal fun viewModelOf(): WeeklyLetterLastWeekViewModel = vm

    internal fun newsRepositoryOf(): NewsRepository = newsRepository

    internal fun corporationRepositoryOf(): CorporationRepository = corporationRepository

    /**
     * Failures of the three parts are absorbed inside loadRankingInfo, so callers get a possibly
     * empty list rather than an error.
     */
    internal suspend fun loadRankingInfoFor(code: String): List<WeeklyLetterRankingInfoViewModel> = loadRankingInfo(code)

    internal suspend fun loadActiveOrdersFor() = loadActiveOrders()

    internal suspend fun loadOrderAndContractCountFor() = loadOrderAndContractCount()

    internal suspend fun loadSearchedStocksRankingFor() = loadSearchedStocksRanking()

    internal suspend fun loadHoldingsThenInfoFor(scope: CoroutineScope) = loadHoldingsThenInfo(scope)

    internal suspend fun loadFavoriteStocksThenInfoFor(scope: CoroutineScope) = loadFavoriteStocksThenInfo(scope)

    /**
     * Runs one step as its own loading task. The task runs in a supervisor scope, so its failure
     * reaches the caller only through the returned Deferred and does not cancel the caller's scope.
     * handleError returns true when it has handled the error, which skips the error dialog.
     */
    private suspend fun ApiLoadingSupport.withLoadingDeferredSupervisor(
        @Suppress("UNUSED_PARAMETER") scope: CoroutineScope,
        key: String,
        handleError: ((Exception) -> Boolean)? = null,
        block: suspend CoroutineScope.() -> Unit
    ): Deferred<Unit> = supervisorScope {
        // this is the supervisorScope, so the task is tied to it. supervisorScope itself returns
        // only after every coroutine started in it has finished.
        withLoadingDeferred(this, key = key, userErrorHandler = handleError, block = block)
    }

    fun waitForLayout() {
        // lateinit lets the listener refer to itself, so it can unregister from inside its own
        // body.
        lateinit var layoutListener: ViewTreeObserver.OnGlobalLayoutListener

        // Without a fragment view nothing is registered, and the animation is not started from
        // here.
        val rootView: View = vm.fragmentReference?.get()?.view ?: return

        layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            // Unregistering first means the start runs on the first global layout only; later
            // layout passes do not call it again.
            rootView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
            triggerStartAnimation()
        }
        rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    private fun triggerStartAnimation() {
        val rootView: MaskedRippleFrameLayout? = vm.viewReference?.get()

        val view: View? = vm.fragmentReference?.get()?.view
        val type = stateSubject.value?.type

        // Both the overlay and the fragment view must exist, or the state is left unchanged.
        if (rootView == null || view == null) {
            return
        }

        // START is emitted only from INITIATE, so once the state has moved on, any further call
        // does nothing.
        if (type == AnimationStateType.INITIATE) {
            stateSubject.onNext(AnimationStateEvent(AnimationStateType.START))
        }
    }

    /**
     * Used before the fade, so the animation starts from a visible, interactive view.
     */
    private fun View.showView() {
        alpha = 1f
        isEnabled = true
        isClickable = true
    }

    /**
     * Makes the view transparent and not interactive. Visibility is left unchanged, so the view
     * still takes layout space.
     */
    fun hideView(view: View) {
        view.alpha = 0f
        view.isEnabled = false
        view.isClickable = false
    }

    /**
     * Loading keys for apiHandler, each made distinct by the class-name prefix. The internal ones
     * are also visible to other code in this package.
     */
    companion object {
        internal const val LOAD_FAVORITE_STOCKS_THEN_INFO_KEY = "WeeklyLetterLastWeekPresenter:loadFavoriteStocksThenInfoKey"
        private const val LOAD_FAVORITE_STOCKS_KEY = "WeeklyLetterLastWeekPresenter:loadFavoriteStocksKey"
        private const val LOAD_FAVORITE_STOCKS_INFO_KEY = "WeeklyLetterLastWeekPresenter:loadFavoriteStocksInfoKey"
        internal const val LOAD_HOLDINGS_THEN_INFO_KEY = "WeeklyLetterLastWeekPresenter:loadHoldingsThenInfoKey"
        private const val LOAD_HOLDINGS_KEY = "WeeklyLetterLastWeekPresenter:loadHoldingsKey"
        private const val LOAD_ASSET_HOLDING_INFO_KEY = "WeeklyLetterLastWeekPresenter:loadCyveTraInfoKey"
        internal const val LOAD_ACTIVE_ORDERS_KEY = "WeeklyLetterLastWeekPresenter:loadActiveOrdersKey"
        private const val LOAD_SEARCHED_STOCK_RANKING_KEY = "WeeklyLetterLastWeekPresenter:loadSearchedStocksRankingKey"
        private const val LOAD_ORDER_AND_CONTRACT_COUNT_KEY = "WeeklyLetterLastWeekPresenter:loadOrderAndContractCountKey"
    }
}
