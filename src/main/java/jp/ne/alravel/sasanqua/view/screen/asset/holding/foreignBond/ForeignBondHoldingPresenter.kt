/*
 * Loads foreign bond positions into the shared view model and opens the external foreign bond
 * page. Loading goes through the supplied ApiLoadingSupport under one key. It runs from a
 * lifecycle effect or on demand through reloadAsync, which does not block the screen. Both paths
 * fill vm.items with one cell model per position and push true to vm.loading.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignBond

import android.content.Context
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.Subject
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.enums.CyveTraType
import jp.ne.alravel.sasanqua.repository.PositionRepository
import jp.ne.alravel.sasanqua.service.UrlOpener
import jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignBond.list.ForeignBondHoldingCellModel
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.cyveTraEvent
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.ui.rx.useEffect

class ForeignBondHoldingPresenter(
        override val kodein: Kodein,
        private val vm: ForeignBondHoldingViewModel,
        private val apiHandler: ApiLoadingSupport,
        private val urlOpenable: UrlOpener
) : KodeinAware {

    private val positionRepository: PositionRepository by instance()

    private val trackingUtil: TrackingUtil by instance()

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        // The effect gets an empty dependency list and returns an empty CompositeDisposable, so
        // nothing is released when it ends.
        lifecycle.useEffect({
            apiHandler.withLoading(key = "ForeignBondHoldingPresenter:loadingForeignBondKey") {
                loadingForeignBonds()
            }
            CompositeDisposable()
        }, emptyList())
    }

    fun openOlsPage(context: Context?) {
        // Tracking is skipped when context is null, but the URL is opened either way.
        context?.let {
            trackingUtil.trackEventWhenReady(TrackingEvent.cyveTraEvent(it, CyveTraType.FOREIGN_BOND))
        }
        urlOpenable.openExternalUrl(ExternalUrl.OLS_FOREIGN_BOND)
    }

    private suspend fun loadingForeignBonds() {
        try {
            val list = positionRepository.getForeignBondPositions()
                .map { ForeignBondHoldingCellModel(it) }
            vm.items.setItems(list)
            vm.loading.onNext(true)
        } catch (e: Exception) {
            vm.items.setItems(emptyList())
            vm.loading.onNext(true)
            throw e
        }
    }

    /**
     * Uses the same loading key as the lifecycle load, but with blockScreen false.
     */
    suspend fun reloadAsync(
            scope: CoroutineScope
    ) = apiHandler.withLoadingDeferred(
            scope,
            blockScreen = false,
            key = "ForeignBondHoldingPresenter:loadingForeignBondKey"
    ) {
        loadingForeignBonds()
    }

    companion object

}
