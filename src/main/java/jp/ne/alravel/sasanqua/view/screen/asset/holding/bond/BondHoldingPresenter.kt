/*
 * Loads the user's domestic bond holdings from PositionRepository into BondHoldingViewModel's item
 * list and empty-state flag. Both the first load and reloads go through ApiLoadingSupport under
 * one shared loading key. A failed load clears the list, shows the empty state, then rethrows. It
 * also opens the external domestic bond page and tracks that event.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.bond

import android.content.Context
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.enums.CyveTraType
import jp.ne.alravel.sasanqua.repository.PositionRepository
import jp.ne.alravel.sasanqua.service.UrlOpener
import jp.ne.alravel.sasanqua.view.screen.asset.holding.bond.list.BondHoldingItem
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.cyveTraEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.ui.rx.useEffect

class BondHoldingPresenter(
    override val kodein: Kodein,
    private val vm: BondHoldingViewModel,
    private val apiHandler: ApiLoadingSupport,
    private val urlOpenable: UrlOpener
) : KodeinAware {
    private val positionRepository: PositionRepository by instance()
    private val trackingUtil: TrackingUtil by instance()

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        // A fresh CompositeDisposable holds nothing, so this effect has no subscriptions to
        // dispose.
        lifecycle.useEffect(
            {
                apiHandler.withLoading(
                    key = LOADING_BOND_KEY
                ) { loadBonds() }
                CompositeDisposable()
            },
            emptyList()
        )
    }

    /**
     * Unlike the first load, this passes blockView = false and hands back a Deferred the caller
     * can await.
     */
    suspend fun reloadAsync(scope: CoroutineScope): Deferred<Unit> =
        apiHandler.withLoadingDeferred(
            scope = scope,
            blockView = false,
            key = LOADING_BOND_KEY
        ) { loadBonds() }

    fun openOlsDomesticBond(context: Context?) {
        // The tracking event needs a Context, so a null context skips tracking but still opens the
        // URL.
        context?.let {
            trackingUtil.trackEventWhenReady(
                TrackingEvent.cyveTraEvent(context, CyveTraType.DOMESTIC_BOND)
            )
        }
        urlOpenable.openExternalUrl(ExternalUrl.OLS_DOMESTIC_BOND)
    }

    private suspend fun loadBonds() {
        try {
            val bonds = positionRepository.fetchDomesticBonds()
            vm.items.setItems(
                bonds.map {
                    BondHoldingItem(it)
                }
            )
            // The empty flag follows the fetched count: three bonds publish three items and false,
            // while zero bonds publish true.
            vm.emptyVisible.onNext(bonds.isEmpty())
        } catch (e: Exception) {
            // On failure, publish an empty list before rethrowing
            vm.items.setItems(emptyList())
            vm.emptyVisible.onNext(true)
            // Rethrowing lets the loading wrapper see the failure after the screen is reset.
            throw e
        }
    }

    companion object {
        private const val LOADING_BOND_KEY = "BondHoldingPresenter:loadingBondKey"
    }
}
