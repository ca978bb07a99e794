/*
 * Loads the user's asset breakdown, publishes each asset category to the view model's subjects,
 * and handles taps on categories by tracking an event and then navigating. The first load runs
 * from a lifecycle effect, and reloadAsync runs the same load with refresh set. Fetched assets are
 * cached in vm.assetCacheHolder and reused until a refresh clears them. If loading fails, every
 * category subject gets null and hasArea gets false, then the exception is rethrown.
 */
package jp.ne.alravel.sasanqua.view.screen.home.assetbreakdown

import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.repository.AssetRepository
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect

class AssetBreakdownPresenter(
    override val kodein: Kodein,
    private val vm: AssetBreakdownViewModel,
    private val apiHandler: ApiLoadingSupport,
    private val router: Navigator?,
) : KodeinAware {

    /**
     * Resolved lazily through Kodein, so kodein must hold an AssetRepository binding by the time a
     * load first runs.
     */
    private val assetRepository: AssetRepository by instance()

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        lifecycle.useEffect({
            apiHandler.withLoading(keys = "AssetBreakdownPresenter:loadAssetBreakdownKey") {
                loadAssetBreakdown()
            }
            // The lambda returns an empty CompositeDisposable because the load holds no Rx
            // subscription of its own.
            CompositeDisposable()
        }, emptyList())
    }

    /**
     * Returns a Deferred that completes when the load finishes, or fails with the load's
     * exception.
     */
    suspend fun reloadAsync(scope: CoroutineScope): Deferred<Unit> {
        return scope.async {
            // supervisorScope stops one failing load from cancelling the others.
            supervisorScope {
                // Await every load and rethrow the first failure once all have finished
                val errors = listOf(
                    apiHandler.withLoadingDeferred(
                        this,
                        false,
                        false,
                        "AssetBreakdownPresenter:loadAssetBreakdownKey"
                    ) {
                        // Passing true forces the cache to be cleared and the assets to be fetched
                        // again.
                        loadAssetBreakdown(true)
                    }
                ).mapNotNull {
                    // A failed await is caught and kept as a list entry, so only failures remain
                    // after mapNotNull; with one load there is at most one.
                    try {
                        it.await()
                        null
                    } catch (e: Exception) {
                        e
                    }
                }
                if (errors.isNotEmpty()) {
                    throw errors.first()
                }
            }
        }
    }

    val trackingUtil: TrackingUtil by instance()

    fun openStockHolding() {
        trackingUtil.trackEventWhenReady(TrackingEvent.assetStockHolding())
        router?.navigate("nav/asset_stock_holding")
    }

    fun openMarginHolding() {
        trackingUtil.trackEventWhenReady(TrackingEvent.assetMarginHolding())
        router?.navigate("nav/asset_margin_holiding")
    }

    fun openForeignStockHolding() {
        trackingUtil.trackEventWhenReady(TrackingEvent.assetForeignStockHolding())
        router?.navigate("nav/asset_foreign_stock_holding")
    }

    fun openInvestment() {
        trackingUtil.trackEventWhenReady(TrackingEvent.assetInvestment())
        // Only this destination gets an argument, which sets showTotalProfitLoss to true.
        router?.navigate(
            "nav/asset_investment",
            mapOf(
                "showTotalProfitLoss" to true
            )
        )
    }

    private suspend fun loadAssetBreakdown(refresh: Boolean = false) {
        try {
            if (refresh) {
                vm.assetCacheHolder.clear()
            }
            // With refresh false and a cached value, it is used and nothing is fetched. With
            // refresh true, takeUnless yields null, so the fetched assets are saved and used.
            val assets = vm.assetCacheHolder.load(null).value
                .takeUnless { it == null || refresh }
                ?: assetRepository.fetchAssets().also {
                    vm.assetCacheHolder.save(it)
                }

            vm.domesticStocksSubject.onNextOptional(assets.domesticCurrentAsset)
            vm.marginSubject.onNextOptional(assets.marginCurrentAsset)
            vm.foreignStocksSubject.onNextOptional(assets.foreignCurrentAsset)
            vm.domesticInvestmentSubject.onNextOptional(assets.investmentCurrentAsset)
            // Set only after all four category subjects have received their values.
            vm.hasAreaSubject.onNext(true)
        } catch (e: Exception) {
            // Nulls out every category so the view shows no stale data, then rethrows so
            // reloadAsync records the failure.
            vm.domesticStocksSubject.onNextOptional(null)
            vm.marginSubject.onNextOptional(null)
            vm.foreignStocksSubject.onNextOptional(null)
            vm.domesticInvestmentSubject.onNextOptional(null)
            vm.hasAreaSubject.onNext(false)
            throw e
        }
    }

    companion object
}
