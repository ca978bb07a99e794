/*
 * Loads timely disclosures for the stock code in the shared DomesticStockViewModel and pushes them
 * into this screen's view model. The request runs once from a lifecycle effect and again from
 * reloadAsync, where it is awaited together with the stock presenter's refresh requests. PDF and
 * hedge actions hand off to the navigator and URL opener.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.timelydisclosure

import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import java.net.MalformedURLException
import java.net.URL
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.repository.CorporationRepository
import jp.ne.alravel.sasanqua.service.UrlOpener
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.DomesticStockDetailPresenter
import jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.DomesticStockViewModel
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
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect

class DomesticStockDetailTimelyDisclosurePresenter(
        private val vm: DomesticStockDetailTimelyDisclosureViewModel,
        override val kodein: Kodein,
        private val owner: ApiLoadingSupport,
        private val urlOpenable: UrlOpener,
        private val router: Navigator?
) : KodeinAware {
    /**
     * Resolved lazily from kodein on first access, so kodein must bind each of these types.
     */
    private val corporationRepository: CorporationRepository by instance()
    private val trackingUtil: TrackingUtil by instance()
    private val stockPresenter: DomesticStockDetailPresenter by instance()

    private val stockViewModel: DomesticStockViewModel by instance()

    /**
     * With no current code nothing is requested or emitted. On failure the results become an empty
     * list before the exception is rethrown, so the view drops old disclosures while the caller's
     * loading wrapper still sees the error.
     */
    private suspend fun timelyDisclosuresRequest() {
        val code = stockViewModel.code.currentOptionalValue() ?: return
        try {
            val disclosures = corporationRepository.getTimelyDisclosures(
                    code,
                    vm.getFormattedDate(),
                    vm.getFormattedTime(),
                    null,
                    null,
                    null
            )
            vm.resultsSubject.onNextOptional(disclosures)
            vm.loadingSubject.onNext(true)
        } catch (e: Exception) {
            vm.resultsSubject.onNextOptional(emptyList())
            vm.loadingSubject.onNext(false)
            throw e
        }
    }

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        // Both effects pass an empty dependency list and return an empty CompositeDisposable,
        // leaving nothing to dispose.
        lifecycle.useEffect({
            owner.withLoading(
                    key = "DomesticStockDetailTimelyDisclosurePresenter:loadingTimelyDisclosures"
            ) { timelyDisclosuresRequest() }
            CompositeDisposable()
        }, emptyList())
        lifecycle.useEffect({
            // Tracking is skipped while no code is set.
            stockViewModel.code.currentOptionalValue()?.let { code ->
                trackingUtil.trackEventWhenReady(TrackingEvent.openStockDetailTimelyDisclosure(code))
            }
            CompositeDisposable()
        }, emptyList())
    }


    fun openTimelyDisclosurePdf(url: String) {
        // The market code is what gets passed as "name" to the PDF screen.
        val stockName = stockViewModel.marketCode.currentOptionalValue()
        // A malformed URL becomes a null pdfUrl rather than an error; tracking and navigation
        // still happen, unless router is null.
        val myUrl: URL? = try {
            URL(url)
        } catch (e: MalformedURLException) {
            null
        }
        this.trackingUtil.trackEventWhenReady(TrackingEvent.showTimelyDisclosurePdfFile())
        router?.navigate(
                "nav/timely_disclosure_pdf",
                mapOf("pdfUrl" to myUrl,
                        "name" to stockName,
                        "isNavigate" to true)
        )
    }

    fun openHedgePage() {
        this.urlOpenable.openExternalUrl(ExternalUrl.HEDGE)
    }

    suspend fun reloadAsync(scope: CoroutineScope): Deferred<Unit> {
        return scope.async {
            // supervisorScope keeps one failed request from cancelling the rest, so every request
            // is awaited. Only the first collected error is rethrown: if refresh request one and
            // the disclosure request both fail, request one's error surfaces.
            supervisorScope {
                // Shares the loading key with observeViewLifecycle and runs on the caller's scope,
                // while refreshRequests receives the supervisor scope.
                val timelyDisclosureRequest = owner.withLoadingDeferred(
                        scope = scope,
                        key = "DomesticStockDetailTimelyDisclosurePresenter:loadingTimelyDisclosures"
                ) { timelyDisclosuresRequest() }
                val requests = stockPresenter.refreshRequests(this).toMutableList()
                requests.add(timelyDisclosureRequest)
                val errors = mutableListOf<Exception>()
                requests.forEach {
                    try {
                        it.await()
                    } catch (e: Exception) {
                        errors.add(e)
                    }
                }
                if (errors.isNotEmpty()) {
                    throw errors.first()
                }
            }
        }
    }

    companion object
}
