/*
 * Fills the foreign investment holdings list in a view model from the position repository. The
 * view lifecycle starts the load through useEffect, and reloadAsync repeats it on demand; both go
 * through apiHandler under one loading key. The shared loader pushes the mapped items, or an empty
 * list on failure, then emits true on loadingSubject. A separate method can track an event before
 * opening the external foreign investment site.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignInvestment

import android.content.Context

import androidx.lifecycle.Lifecycle

import io.reactivex.disposables.CompositeDisposable

import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.enums.CyveTraType
import jp.ne.alravel.sasanqua.repository.PositionRepository
import jp.ne.alravel.sasanqua.service.UrlOpener
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignInvestment.list.ForeignInvestmentHoldingItem
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.cyveTraEvent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.ui.rx.useEffect

class ForeignInvestmentHoldingPresenter(
    override val kodein: Kodein,
    private val viewModel: ForeignInvestmentHoldingViewModel,
    private val apiHandler: ApiLoadingSupport,
    private val urlOpenable: UrlOpener
) : KodeinAware {
    companion object {
        /**
         * Shared by the lifecycle load and reloadAsync, so apiHandler sees both under the same
         * key.
         */
        private const val loadingForeignInvestmentKey = "ForeignInvestmentHoldingPresenter:loadingForeignInvestmentKey"
    }

    private val positionRepository: PositionRepository by instance<PositionRepository>()
    private val trackingUtil: TrackingUtil by instance<TrackingUtil>()

    private suspend fun loadingForeignInvestments() {
        try {
            // Each repository position becomes one ForeignInvestmentHoldingItem; items are emitted
            // before loadingSubject fires.
            viewModel.listViewModel.items.onNext(positionRepository.getForeignInvestmentPositions().map { ForeignInvestmentHoldingItem(it) })
            viewModel.loadingSubject.onNext(true)
        } catch (e: Exception) {
            // On failure the list is cleared before the error is passed on
            viewModel.listViewModel.items.onNext(listOf())
            viewModel.loadingSubject.onNext(true)
            // Rethrown after the list is emptied, so apiHandler still receives the failure.
            throw e
        }
    }

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        lifecycle.useEffect({
            apiHandler.withLoading(
                key = loadingForeignInvestmentKey
            ) { loadingForeignInvestments() }
            // The effect's result is a fresh, empty CompositeDisposable; the load is not added to
            // it.
            CompositeDisposable()
        }, emptyList())
    }

    fun openForeignInvestmentSite(context: Context?, url: String?) {
        // Tracking happens only when a context is given; the URL opens either way.
        context?.let { trackingUtil.trackEventWhenReady(TrackingEvent.cyveTraEvent(it, CyveTraType.FOREIGN_FUND)) }
        // A null url is passed on as an empty string.
        urlOpenable.openExternalUrl(ExternalUrl.OLS_FOREIGN_INVESTMENT, url ?: "")
    }

    suspend fun reloadAsync(scope: CoroutineScope): Deferred<Unit> {
        // Unlike the lifecycle load, this passes blockView = false and returns the Deferred so the
        // caller can await the reload.
        return apiHandler.withLoadingDeferred(scope, blockView = false, key = loadingForeignInvestmentKey) { loadingForeignInvestments() }
    }
}
