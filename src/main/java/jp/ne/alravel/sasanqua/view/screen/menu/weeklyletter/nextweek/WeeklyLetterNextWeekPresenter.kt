/*
 * Drives the "next week" weekly-letter screen: it fills the view model's report, holding and
 * favorite settlement lists from the repository, and plays a one-time fade of an overlay view on
 * first display. Data enters through setResults, which stores the dates and filter text and then
 * calls loadData. loadData runs the fetches and subscribes to an animation state machine held in a
 * BehaviorSubject. The state moves from INITIATE to START, then to WORKING or WAIT, and a flag in
 * user settings keeps the fade from repeating. Links tapped in the web content become report or
 * article modals, or are handed to openLink, and stock taps become detail modals.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebResourceRequest
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import app.galrotix.GalroTixPreviewUseCase
import app.articledetail.ArticleDetailUseCase
import io.reactivex.rxkotlin.addTo
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.FileExtensionGroup
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.models.SettlementResult
import jp.ne.alravel.sasanqua.models.WeeklyLetterDateResult
import jp.ne.alravel.sasanqua.repository.UserSettingsRepository
import jp.ne.alravel.sasanqua.repository.WeeklyLetterRepository
import jp.ne.alravel.sasanqua.service.DeepLinkParser
import jp.ne.alravel.sasanqua.service.LinkActionHost
import jp.ne.alravel.sasanqua.service.UrlOpener
import jp.ne.alravel.sasanqua.service.openLink
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.components.WebNavigationListener
import jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek.list.SettlementResultFormatter
import jp.ne.alravel.sasanqua.view.screen.nav.stocksearch.base.disposeOnDestroy
import jp.ne.alravel.sasanqua.view.utils.AnalyticsTracker
import jp.ne.alravel.sasanqua.view.utils.Navigator
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.rx.useEffect

class WeeklyLetterNextWeekPresenter(
        private val viewModel: WeeklyLetterNextWeekViewModel,
        private val apiHandler: ApiLoadingSupport,
        private val router: Navigator?,
        private val fragmentManager: FragmentManager,
        override val kodein: Kodein,
        private val urlOpenable: UrlOpener,
        private val cautionAlertId: String
) : KodeinAware, WebNavigationListener, LinkActionHost {
    private val trackingUtil: AnalyticsTracker by instance()
    private val weeklyLetterRepository: WeeklyLetterRepository by instance()
    private val applicationPropertyRepository: UserSettingsRepository by instance()
    private val context: Context by instance()
    private val getArticlesDetailByIdUseCase: ArticleDetailUseCase by instance()
    private val getReportPreviewUseCase: GalroTixPreviewUseCase by instance()

    /**
     * Starts at INITIATE, so the subscription made in loadData receives that state at once and can
     * hide an overlay that has already been shown.
     */
    private var stateSubject: BehaviorSubject<AnimationState> =
            BehaviorSubject.createDefault<AnimationState>(AnimationState(AnimationStateType.INITIATE))

    /**
     * Holds the Rx subscriptions for the view. observeLifecycle replaces it, and subscriptions
     * added before that call stay in the old instance, so observeLifecycle has to run before
     * setResults.
     */
    var viewDisposable: CompositeDisposable = CompositeDisposable()
        private set

    override val alertDialog: Navigator?
        get() = router

    override val urlLauncher: UrlOpener?
        get() = urlOpenable

    private fun showUnavailableAlert() {
        alertDialog?.showAlert(
                message = StringResources.instance.formatMessage(context, R.string.M2110)
        )
    }

    private fun showLoadErrorAlert() {
        alertDialog?.showAlert(
                message = StringResources.instance.formatMessage(context, R.string.M2112)
        )
    }

    /**
     * Moves the state machine to START only when the host view, the fragment and the fragment's
     * view all exist and the state is still INITIATE. A second call after START therefore does
     * nothing.
     */
    private fun startAnimationIfReady(){
        val ripple = viewModel.hostView?.get() ?: return
        val view = viewModel.hostFragment?.get() ?: return
        if (view.view == null || stateSubject.value?.type != AnimationStateType.INITIATE) return
        stateSubject.onNext(AnimationState(AnimationStateType.START))
    }

    /**
     * Always fetches the report. Holdings and favorites are fetched only when their lists have no
     * value yet, so lists passed to setResults skip the network. Each block stops quietly if any
     * date it needs is null.
     */
    private fun loadData() {
        apiHandler.withLoading(key = "WeeklyLetterNextWeekPresenter:loadingReportKey") {
                val dateResult = viewModel.dateResult ?: return@withLoading
                val lastDate = dateResult.lastMonday ?: return@withLoading
                val res = weeklyLetterRepository.fetchReport(lastDate)
                viewModel.reportResult.onNextOptional(res)
        }

        if (viewModel.holdingList.requireValue.value == null) {
            apiHandler.withLoading(key = "WeeklyLetterNextWeekPresenter:loadingHoldingsKey") {
                val dateResult = viewModel.dateResult ?: return@withLoading
                val lastFriday = dateResult.lastFriday ?: return@withLoading
                val lastDate = dateResult.lastMonday ?: return@withLoading
                val nextFriday = dateResult.nextFriday ?: return@withLoading
                val nextMonday = dateResult.nextMonday ?: return@withLoading
                val res = weeklyLetterRepository.fetchWeeklyLetterRankingAndSettlement(lastFriday, lastDate, nextFriday, nextMonday)
                // A null settlements field becomes an empty list, so the view model gets a value
                // and later calls skip this fetch.
                viewModel.holdingList.onNextOptional(res.settlements?.map{ SettlementResultFormatter(it) } ?: listOf())
            }
        }

        if (viewModel.favoriteList.requireValue.value == null) {
            apiHandler.withLoading(key = "WeeklyLetterNextWeekPresenter:loadingFavoritesKey") {
                val dateResult = viewModel.dateResult ?: return@withLoading
                val lastFriday = dateResult.lastFriday ?: return@withLoading
                val lastDate = dateResult.lastMonday ?: return@withLoading
                val nextFriday = dateResult.nextFriday ?: return@withLoading
                val nextMonday = dateResult.nextMonday ?: return@withLoading
                // Favorites use the V2 endpoint with the same four dates that the holdings request
                // uses.
                val res = weeklyLetterRepository.fetchWeeklyLetterRankingAndSettlementV2(lastFriday, lastDate, nextFriday, nextMonday)
                viewModel.favoriteList.onNextOptional(res.settlements?.map{ SettlementResultFormatter(it) } ?: listOf())
            }
        }

        // Only INITIATE and START do work here. WAIT and WORKING fall through to the else branch
        // and are ignored.
        stateSubject.subscribe {
            val state = it.type
            val complete = it.completion
            when(state) {
                AnimationStateType.INITIATE -> {
                    val ripple = viewModel.hostView?.get() ?: return@subscribe
                    // "1" means the first-view animation has already been shown
                    if (applicationPropertyRepository.weeklyLetterAnimationFlags["nextweek-firstview"] == "1") {
                        hideView(ripple)
                    }
                }
                AnimationStateType.START -> {
                    // If the host view is gone, the animation is skipped but the state still
                    // advances to WORKING, so the START branch cannot run again.
                    val ripple = viewModel.hostView?.get()
                    if (ripple != null) {
                        // The overlay has already been seen, so it is hidden at once and the state
                        // settles at WAIT without animating.
                        if (applicationPropertyRepository.weeklyLetterAnimationFlags["nextweek-firstview"] == "1") {
                            hideView(ripple)
                            stateSubject.onNext(AnimationState(AnimationStateType.WAIT))
                            return@subscribe
                        }
                        ripple.alpha = 1f
                        ripple.isEnabled = true
                        ripple.isClickable = true
                        // Fades alpha from its current value of 1 down to 0. With the set duration
                        // of 400 ms and the start delay of 800 ms, the overlay disappears about
                        // 1.2 s after START.
                        val obj = ObjectAnimator.ofPropertyValuesHolder(ripple, PropertyValuesHolder.ofFloat("alpha", 0.0f))
                        obj.addListener(object : AnimatorListenerAdapter() {
                            // Runs after the fade finishes. It hides and disables the overlay,
                            // writes the flag map back so later visits skip the fade, and ends at
                            // WAIT.
                            override fun onAnimationEnd(animation: Animator) {
                                complete?.invoke()
                                hideView(ripple)
                                val map = applicationPropertyRepository.weeklyLetterAnimationFlags
                                map["nextweek-firstview"] = "1"
                                applicationPropertyRepository.weeklyLetterAnimationFlags = map
                                stateSubject.onNext(AnimationState(AnimationStateType.WAIT))
                            }
                        })
                        val objSet = AnimatorSet()
                        objSet.duration = 400
                        obj.startDelay = 800
                        objSet.play(obj)
                        objSet.start()
                    }
                    // This is emitted synchronously inside the subscriber, before the fade ends.
                    // WORKING stands for "animation running" until onAnimationEnd sets WAIT.
                    stateSubject.onNext(AnimationState(AnimationStateType.WORKING))
                }
                else -> Unit
            }
        }.addTo(viewDisposable)
    }

    fun popBackStack() {
        fragmentManager.popBackStack()
    }

    /**
     * Waits for the first global layout of the fragment's view, when the view exists and has been
     * laid out, before trying to start the animation. The listener refers to itself through the
     * captured var so that it can unregister after a single callback.
     */
    fun startOnLayout() {
        viewModel.hostFragment?.get()?.view?.apply {
            // Removes itself after the first layout pass
            var onceLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
            onceLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                viewTreeObserver.removeOnGlobalLayoutListener(onceLayoutListener)
                startAnimationIfReady()
            }
            viewTreeObserver.addOnGlobalLayoutListener(onceLayoutListener)
        }
    }

    /**
     * Order matters: lists and dateResult must be set before loadData reads them. For example, a
     * non-null holdingList becomes formatted items, and the holdings fetch is then skipped. A null
     * filterText is stored as an empty string.
     */
    fun setResults(filterText: String?, dateResult: WeeklyLetterDateResult?, holdingList: List<SettlementResult>?, favoriteList: List<SettlementResult>?) {
        if (holdingList != null) {
            viewModel.holdingList.onNextOptional(holdingList.map { SettlementResultFormatter(it) })
        }
        if (favoriteList != null) {
            viewModel.favoriteList.onNextOptional(favoriteList.map { SettlementResultFormatter(it) })
        }
        viewModel.filterText = filterText ?: ""
        viewModel.dateResult = dateResult
        loadData()
    }

    /**
     * Also disables the view, so the transparent overlay no longer takes taps.
     */
    fun hideView(view: View) {
        view.alpha = 0f
        view.isEnabled = false
        view.isClickable = false
    }

    /**
     * Flips the boolean held in favoriteExpanded, so true becomes false and false becomes true.
     */
    fun toggleFlagOne() {
        viewModel.favoriteExpanded.onNext(viewModel.favoriteExpanded.requireValue.not())
    }

    /**
     * Flips the boolean held in displayAll in the same way.
     */
    fun toggleFlagTwo() {
        viewModel.displayAll.onNext(viewModel.displayAll.requireValue.not())
    }

    fun showLastWeeklyLetter() {
        alertDialog?.navigate("modal/weekly_letter/last")
    }

    /**
     * Returns false when the URI carries no report id, so the link is left to other handling.
     * Otherwise it returns true and loads the preview inside the loading wrapper. Only the
     * business error with that one code turns into the load-error alert, and every other error is
     * rethrown.
     */
    override fun handleUrl(uri: Uri): Boolean {
        val reportId = DeepLinkParser.instance.getReportId(uri) ?: return false
        apiHandler.withLoading(true, key = "WeeklyLetterNextWeekPresenter:detailReportPreviewLoadingKey") {
            try {
                val res = getReportPreviewUseCase.execute(reportId)
                alertDialog?.showModal("modal/analyst_report_pre_view", mapOf("reportPreview" to res, "isModal" to true), animated = true)
            } catch (err: SasanquaException.BusinessException) {
                if (err.errorCode == "E-BFF-0101-001") {
                    showLoadErrorAlert()
                }
                else {
                    throw err
                }
            }
        }
        return true
    }

    /**
     * Works the same way for news links: a URI without a news id is not blocked. With an id, the
     * article detail opens as a modal, and the matching business error code shows the unavailable
     * alert instead.
     */
    override fun shouldBlockUrl(uri: Uri): Boolean {
        val articlesId = DeepLinkParser.instance.getNewsId(uri) ?: return false
        apiHandler.withLoading(true, key = "WeeklyLetterNextWeekPresenter:detailArticlesLoadingKey") {
            try {
                val res = getArticlesDetailByIdUseCase.execute(articlesId)
                alertDialog?.showModal("modal/fintosArticlesDetail", mapOf("articlesDetail" to res, "isModal" to true))
            } catch (err: SasanquaException.BusinessException) {
                if (err.errorCode == "E-BFF-0101-001") {
                    showUnavailableAlert()
                }
                else {
                    throw err
                }
            }
        }
        return true
    }

    /**
     * Requests with no URL are dropped. Other requests go to openLink with the caution alert id
     * and the image extension group.
     */
    override fun onWebRequest(request: WebResourceRequest) {
        val url = request.url ?: return
        openLink(context, url, cautionAlertId, listOf(FileExtensionGroup.IMAGE))
    }

    /**
     * Sends a different tracking event for holdings and for favorites, then opens the full-screen
     * stock detail with the name, code and exchange of the tapped item.
     */
    fun onStockClicked(vm: SettlementResult, holding: Boolean) {
        if (holding) {
            trackingUtil.trackEventWhenReady(TrackingEvent.tapWeeklyLetterSettlementPossession())
        } else {
            trackingUtil.trackEventWhenReady(TrackingEvent.tapWeeklyLetterSettlementLike())
        }
        alertDialog?.showModal("modal/domestic_stock_detail", mapOf("name" to vm.shortName, "code" to vm.code, "exchange" to vm.exchangeType, "isModal" to true), ModalPresentationStyle.FULL_SCREEN)
    }

    /**
     * Replaces viewDisposable with one tied to the lifecycle's destroy event, so subscriptions
     * added later end with the view.
     */
    fun observeLifecycle(lifecycle: Lifecycle) {
        viewDisposable = lifecycle.disposeOnDestroy()
        lifecycle.useEffect({ viewDisposable }, listOf())
    }

    enum class AnimationStateType {
        INITIATE,
        WAIT,
        START,
        WORKING,
        STATE_END
    }

    /**
     * The completion, when present, runs when the fade animation ends, before the overlay is
     * hidden.
     */
    private class AnimationState(val type: AnimationStateType, val completion: (() -> Unit)? = null)

    companion object
}
