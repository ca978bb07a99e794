/*
 * Fills the asset valuation view model's subjects from three independent loads: the asset rate
 * breakdown, wrap assets, and ESOP-linked data from the BranoVan use case. Lifecycle effects
 * registered in observeViewLifecycle start each load under its own apiHandler loading key. refresh
 * reruns the same loads with the same keys without blocking the view. revokeAuth logs out of the
 * ESOP link, clears the linked data and hides the ESOP area. Errors reach the user through
 * showMessage.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.valuation

import android.content.Context
import androidx.lifecycle.Lifecycle
import branovan.BranoVanUseCase as GetBranoVanUseCase
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.errors.ErrorMessageCallback
import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.AssetRepository
import jp.ne.alravel.sasanqua.repository.AuthenticationRepository
import jp.ne.alravel.sasanqua.service.BranoVanCacheHolderForHome
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.coroutine.launchOnMain
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect
import jp.ne.alravel.sasanqua.view.utils.revokeEsopAuth

class AssetValuationPresenter(
    override val kodein: Kodein,
    private val viewModel: AssetValuationViewModel,
    private val apiHandler: ApiLoadingSupport,
    private val router: Navigator?,
    private val esopErrorDialogId: String,
) :
    KodeinAware, ErrorMessageCallback {

    /**
     * These dependencies are resolved from kodein through lazy `by instance()` delegates, so each
     * is looked up on first use rather than at construction.
     */
    private val assetRepository: AssetRepository by instance()
    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()
    private val authenticationRepository: AuthenticationRepository by instance()
    private val branoVanUseCase: GetBranoVanUseCase by instance()
    private val branoVanCacheHolderForHome: BranoVanCacheHolderForHome by instance()
    private val trackingUtil: TrackingUtil by instance()
    private val context: Context by instance()

    /**
     * Fetches only when the ESOP link flag is set, reading it through the view model's repository.
     * On failure the subject is reset to null before the exception goes to dispatch, so stale data
     * is not left shown. The exception is not rethrown, so callers see this load complete
     * normally.
     */
    private suspend fun loadBranoVanRequest() {
        if (viewModel.applicationPropertyRepository.isLinkedWithEsop) {
            try {
                val branoVan = branoVanUseCase.execute()
                onNextOptional(viewModel.branoVanSubject, branoVan)
            } catch (e: Exception) {
                onNextOptional(viewModel.branoVanSubject, null)
                dispatch(e)
            }
        }
    }

    /**
     * Mirrors the link flag into showEsopAreaSubject. It runs when the ESOP effect starts and
     * again after revokeAuth clears the flag.
     */
    private fun publishEsopEnabled() {
        if (viewModel.applicationPropertyRepository.isLinkedWithEsop) {
            viewModel.showEsopAreaSubject.onNext(true)
        } else {
            viewModel.showEsopAreaSubject.onNext(false)
        }
    }

    /**
     * The fetch runs on the IO dispatcher. Any exception propagates to the withLoading caller.
     */
    private suspend fun loadWrapAsset() {
        val wrapAssetResult = withContext(Dispatchers.IO) {
            assetRepository.fetchWrapCurrentAssets()
        }
        onNextOptional(viewModel.wrapAssetResultSubject, wrapAssetResult)
    }

    /**
     * Builds two lists from one fetch. The chart list keeps only assets with both productType and
     * rate, so three assets where one rate is null give two entries. The table list always has the
     * length and order of defaultList. Each row holds the first asset with a matching productType,
     * or null when none matches.
     */
    private suspend fun loadingAssetValuation() {
        try {
            val assetResult = withContext(Dispatchers.IO) {
                assetRepository.fetchAssetRate()
            }
            onNextOptional(viewModel.assetRateResultSubject, assetResult)

            val newChartGraphList = mutableListOf<AssetValuationEntry>()
            val newTableViewList = mutableListOf<AssetValuationItem>()
            assetResult.assets?.forEach { resultItem ->
                if (resultItem.productType == null || resultItem.rate == null)
                    // Labelled return skips only this asset, acting like continue.
                    return@forEach
                newChartGraphList.add(
                    AssetValuationEntry(
                        productType = resultItem.productType,
                        value = resultItem.rate
                    )
                )
            }
            AssetValuationViewModel.defaultList.forEach {
                newTableViewList.add(
                    AssetValuationItem(
                        productType = it.productType,
                        detail = assetResult.assets?.find { item -> item.productType == it.productType })
                )
            }

            // Subjects are emitted on the main thread even though the fetch ran on IO.
            launchOnMain {
                viewModel.detailsSubject.onNext(newChartGraphList)
                viewModel.valuationItemsSubject.onNext(newTableViewList)
            }
        } catch (ex: Exception) {
            // On failure the view gets an empty chart and the default rows, and the exception is
            // rethrown so the loading wrapper and refresh still see it.
            launchOnMain {
                viewModel.detailsSubject.onNext(emptyList())
                viewModel.valuationItemsSubject.onNext(AssetValuationViewModel.defaultList)
            }
            throw ex
        }
    }

    /**
     * All three effects pass an empty dependency list. The first two return an empty
     * CompositeDisposable, so disposing them undoes nothing.
     */
    fun observeViewLifecycle(lifecycle: Lifecycle) {
        lifecycle.useEffect({
            apiHandler.withLoading(
                key = "AssetValuationPresenter:loadingAssetValuationKey"
            ) {
                loadingAssetValuation()
            }
            CompositeDisposable()
        }, listOf())

        lifecycle.useEffect({
            apiHandler.withLoading(
                key = "AssetValuationPresenter:loadingWrapAssetUsingKey"
            ) {
                // Wrap assets are fetched only when showWrapAreaSubject already holds true.
                if (viewModel.showWrapAreaSubject.requireValue()) {
                    loadWrapAsset()
                }
            }
            CompositeDisposable()
        }, listOf())

        lifecycle.useEffect({
            publishEsopEnabled()
            apiHandler.withLoading(
                key = "AssetValuationPresenter:loadingEsopUsingKey"
            ) {
                loadBranoVanRequest()
            }
            // On disposal the ESOP data is cleared so it does not outlive the effect.
            return@useEffect Disposables.fromAction {
                onNextOptional(viewModel.branoVanSubject, null)
            }
        }, listOf())
    }

    /**
     * Uses the same keys as the lifecycle effects. supervisorScope keeps one failing load from
     * cancelling the others.
     */
    suspend fun refresh(scope: CoroutineScope): Deferred<Unit>  = scope.async {
        supervisorScope {
            val assetValuationDeferred = apiHandler.withLoadingDeferred(
                scope,
                blockView = false,
                key = "AssetValuationPresenter:loadingAssetValuationKey"
            ) {
                loadingAssetValuation()
            }

            val wrapAssetDeferred = apiHandler.withLoadingDeferred(
                scope,
                blockView = false,
                key = "AssetValuationPresenter:loadingWrapAssetUsingKey"
            ) {
                if (viewModel.showWrapAreaSubject.requireValue()) {
                    loadWrapAsset()
                }
            }

            val esopDeferred = apiHandler.withLoadingDeferred(
                scope,
                blockView = false,
                key = "AssetValuationPresenter:loadingEsopUsingKey"
            ) {
                loadBranoVanRequest()
            }

            val errors = mutableListOf<Throwable>()

            // Every deferred is awaited before anything is thrown. If several fail, the first in
            // list order is raised: asset valuation, then wrap, then ESOP.
            listOf(assetValuationDeferred, wrapAssetDeferred, esopDeferred).forEach {
                try {
                    it.await()
                } catch (ex: Exception) {
                    errors.add(ex)
                }
            }

            if (errors.isNotEmpty()) {
                throw errors.first()
            }
        }
    }

    /**
     * esop 連携を解除する
     */
    fun revokeAuth() {
        // If ssoLogout fails, the method returns with local state untouched, so the link flag
        // stays set. Later steps share one try, so a failure skips the remaining steps silently.
        apiHandler.withPost {
            try {
                authenticationRepository.ssoLogout()
            } catch (ex: Exception) {
                return@withPost
            }
            try {
                trackingUtil.trackEventWhenReady(TrackingEvent.revokeEsopAuth())

                onNextOptional(viewModel.branoVanSubject, null)
                branoVanCacheHolderForHome.clear()
                // publishEsopEnabled emits from the link flag, so it runs only after the flag is
                // cleared.
                applicationPropertyRepository.isLinkedWithEsop = false
                publishEsopEnabled()
            } catch (ex: Exception) {
                // ignore
            }

        }
    }

    /**
     * Shows the formatted message in the dialog identified by esopErrorDialogId. It does nothing
     * when router is null.
     */
    override fun showMessage(messageId: Int) {
        router?.showAlert(
            esopErrorDialogId, message = StringResources.formatMessage(
                context, messageId
            )
        )
    }
}
