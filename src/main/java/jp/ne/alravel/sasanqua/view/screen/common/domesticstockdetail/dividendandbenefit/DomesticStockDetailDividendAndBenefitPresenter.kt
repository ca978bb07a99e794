/*
 * Loads the dividend, quarterly journal and shareholder perks data for one domestic stock and
 * publishes each result into subjects on the tab's view model. Each request reads the current
 * stock code (the dividend request also reads the exchange type) from the shared stock view model,
 * and silently does nothing if a value is missing. On failure, each request first resets its
 * subjects and then rethrows, so the loading handler still sees the error. The requests run from
 * lifecycle effects keyed on those values, and run again from reloadAsync together with the parent
 * presenter's refresh requests.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.dividendandbenefit

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.github.mikephil.charting.data.Entry as ChartEntry
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.enums.DetailCategoryType
import jp.ne.alravel.sasanqua.enums.FileExtensionGroup
import jp.ne.alravel.sasanqua.repository.CorporationRepository
import jp.ne.alravel.sasanqua.repository.DetailRepository
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.service.LinkActionHost
import jp.ne.alravel.sasanqua.service.openLinkString
import app.binding.quarterlyjournal.GetQuarterlyJournalRequest
import app.binding.quarterlyjournal.GetQuarterlyJournalUseCase
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.DomesticStockDetailPresenter
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.DomesticStockViewModel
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
import simplex.laguna.ui.rx.asDependency
import simplex.laguna.ui.rx.useEffect

/**
 * Implements LinkActionHost by exposing the injected router and URL opener, so the shared link
 * helpers can show alerts and open URLs through them.
 */
class DomesticStockDetailDividendAndBenefitPresenter(
    private val vm: DomesticStockDetailDividendAndBenefitViewModel,
    override val kodein: Kodein,
    private val apiHandler: ApiLoadingSupport,
    private val urlOpenable: ExternalUrlOpener,
    private val router: Navigator?,
    private val cautionAlertId: String
) : KodeinAware, LinkActionHost {
    override val alertDialog: Navigator? get() = router
    override val urlLauncher: ExternalUrlOpener get() = urlOpenable
    private val corporationRepository: CorporationRepository by instance()
    private val stockPresenter by instance<DomesticStockDetailPresenter>()
    private val detailRepository by instance<DetailRepository>()
    private val stockViewModel by instance<DomesticStockViewModel>()
    private val getQuarterlyJournalUseCase by instance<GetQuarterlyJournalUseCase>()
    private val trackingUtil by instance<TrackingUtil>()
    private val context by instance<Context>()

    /**
     * Each effect returns an empty CompositeDisposable because the work runs inside apiHandler,
     * and only the dependency list decides when an effect runs again.
     */
    fun observeViewLifecycle(lifecycle: Lifecycle) {
        lifecycle.useEffect({
            apiHandler.withLoading(
                key = "DomesticStockDetailDividendAndBenefitPresenter:loadingDividendKey") {
                dividendRequest()
            }
            CompositeDisposable()
        }, listOf(stockViewModel.code.asDependency(), stockViewModel.exchangeType.asDependency()))
        lifecycle.useEffect({
            apiHandler.withLoading(
                key = "DomesticStockDetailDividendAndBenefitPresenter:loadingQuarterlyJournalKey") {
                quarterlyJournalRequest()
            }
            CompositeDisposable()
        }, listOf(stockViewModel.code.asDependency()))
        lifecycle.useEffect({
            apiHandler.withLoading(
                key = "DomesticStockDetailDividendAndBenefitPresenter:loadingShareHolderPerks") {
                shareholderPerksInfoRequest()
            }
            CompositeDisposable()
        }, listOf(stockViewModel.code.asDependency()))
        // 表示中の銘柄の画面表示イベントを送信する
        lifecycle.useEffect({
            // If no code is set yet, no tracking event is sent.
            stockViewModel.code.currentOptionalValue()?.let {
                trackingUtil.trackEventWhenReady(TrackingEvent.openStockDetailDividendAndBenefit(it))
            }
            CompositeDisposable()
        }, emptyList())
    }

    fun openImageUrl(url: String) {
        // Only the IMAGE extension group is passed as allowed for this link.
        openLinkString(context, url, cautionAlertId, listOf(FileExtensionGroup.IMAGE))
    }

    fun setResult(chartEntry: ChartEntry?) {
        // A null entry is pushed as an empty optional value rather than being skipped.
        vm.transitionChartViewModel.highlightedEntry.onNextOptional(chartEntry)
    }

    fun openHedgeUrl() {
        urlLauncher.openExternalUrl(ExternalUrl.HEDGE)
    }

    /**
     * Reuses the three loading keys from observeViewLifecycle with blockView = false, and adds the
     * parent presenter's refresh requests to the same list.
     */
    suspend fun reloadAsync(scope: CoroutineScope): Deferred<Unit> = scope.async {
        // supervisorScope keeps a failing child started in this scope from cancelling its
        // siblings, so every request gets awaited.
        supervisorScope {
            // These use the same view keys as the initial loads but with blockView = false, so
            // a refresh doesn't show the loading view.
            val dividendAsync = apiHandler.withLoadingDeferred(scope, blockView = false, key = "DomesticStockDetailDividendAndBenefitPresenter:loadingDividendKey") {
                dividendRequest()
            }
            val quarterlyJournalAsync = apiHandler.withLoadingDeferred(scope, blockView = false, key = "DomesticStockDetailDividendAndBenefitPresenter:loadingQuarterlyJournalKey") {
                quarterlyJournalRequest()
            }
            val shareHolderPerksAsync = apiHandler.withLoadingDeferred(scope, blockView = false, key = "DomesticStockDetailDividendAndBenefitPresenter:loadingShareHolderPerks") {
                shareholderPerksInfoRequest()
            }
            stockPresenter
                .refreshRequests(this)
                .plus(listOf(dividendAsync, quarterlyJournalAsync, shareHolderPerksAsync))
                .map {
                    try {
                        it.await()
                        null
                    } catch (e: Exception) {
                        e
                    }
                }
                .filterNotNull()
                .lastOrNull()
                ?.let {
                    throw it
                }
        }
    }

    private suspend fun dividendRequest() {
        val dividendViewModel = vm.dividendViewModel
        // A missing code or exchange type returns before the try block, so the subject keeps its
        // previous value.
        val code = stockViewModel.code.currentOptionalValue() ?: return
        val exchangeType = stockViewModel.exchangeType.currentOptionalValue() ?: return
        try {
            val information = detailRepository
                .fetchStockDetail(code, exchangeType, listOf(DetailCategoryType.CORPORATION))
            dividendViewModel.corporationResultSubject.onNextOptional(information.corporationResult)
        } catch (e: Exception) {
            // Clearing to null means a failed fetch does not leave the previous result on screen;
            // the rethrow lets apiHandler report the error.
            dividendViewModel.corporationResultSubject.onNextOptional(null)
            throw e
        }
    }

    private suspend fun quarterlyJournalRequest() {
        val code = stockViewModel.code.currentOptionalValue() ?: return
        // receivedSubject goes false before the fetch and back to true after either success or
        // failure, so it marks an in-flight request.
        vm.transitionChartViewModel.receivedSubject.onNext(false)
        try {
            val request = GetQuarterlyJournalRequest(code, 4L)
            val journal = getQuarterlyJournalUseCase.fetchQuarterlyJournal(request)
            vm.journalSubject.onNextOptional(journal)
            vm.transitionChartViewModel.receivedSubject.onNext(true)
            // A null dividend list from the journal is published as an empty list, the same as on
            // failure.
            vm.transitionChartViewModel.dividendsSubject.onNext(journal.quarterlyJournalDividendPerShare
                ?: emptyList()
            )
        } catch (e: Exception) {
            // On failure, the journal is cleared, received is set to true and dividends are
            // emptied, so the chart ends in the same state as a successful fetch with no data.
            vm.journalSubject.onNextOptional(null)
            vm.transitionChartViewModel.receivedSubject.onNext(true)
            vm.transitionChartViewModel.dividendsSubject.onNext(emptyList())
            throw e
        }
    }

    private suspend fun shareholderPerksInfoRequest() {
        val shareholderPerksViewModel = vm.shareholderPerksViewModel
        val code = stockViewModel.code.currentOptionalValue() ?: return
        try {
            val result = corporationRepository.fetchShareholderPerks(code)
            shareholderPerksViewModel.benefitResult.onNextOptional(result)
            // The empty view is enabled only after a successful fetch, so a failure does not look
            // the same as a stock with no perks.
            shareholderPerksViewModel.enableEmptyView.onNext(true)
        } catch (e: Exception) {
            shareholderPerksViewModel.benefitResult.onNextOptional(null)
            // Clearing the result and disabling the empty view before rethrowing keeps both
            // subjects consistent for the failed state.
            shareholderPerksViewModel.enableEmptyView.onNext(false)
            throw e
        }
    }
}
