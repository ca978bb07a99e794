/*
 * Drives the asset management status screen by loading profit and loss deposit data for the month
 * chosen in the view model's year-month picker. The load pushes the result, or null on failure,
 * into the view model's subjects. observeViewLifecycle sets up lifecycle-bound effects that track
 * picker changes and reload when the selection changes. refresh runs the same load without
 * blocking the view, and showHelp reads the last stored result.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.managementStatus

import android.content.Context
import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.repository.DepositRepository
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import jp.ne.alravel.sasanqua.view.utils.TrackingUtil
import jp.ne.alravel.sasanqua.view.utils.monthlyTermEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.requireValue
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.effectDependency
import simplex.laguna.ui.rx.useEffect
import tuple.DateFormatter

class AssetManagementStatusPresenter(
    override val kodein: Kodein,
    private val vm: AssetManagementStatusViewModel,
    private val apiHandler: ApiLoadingSupport,
    private val router: Navigator?,
    private val urlOpener: ExternalUrlOpener
) : KodeinAware {

    private val depositRepository: DepositRepository by instance()
    private val context: Context by instance()
    private val trackingUtil: TrackingUtil by instance()

    /**
     * API から ProfitLossDepositResult をロードし、ロードが成功したかどうかを通知。
     */
    private suspend fun loadManagementStatus() {
        try {
            // データの読み込み
            val yearMonth = vm.yearMonthPickerVM.selectedDate
            // The month is sent as a six-digit string, four year digits followed by two month
            // digits.
            val fromMonth = DateFormatter.format(yearMonth, "yyyyMM")
            // Only the fetch runs on the IO dispatcher, and the subjects are then updated back in
            // the caller's context.
            val result = withContext(Dispatchers.IO) { depositRepository.fetchProfitLossDeposit(fromMonth) }
            vm.profitLossSubject.onNextOptional(result)
            vm.selectBaseDateMonth(context, result)
            vm.loadedSubject.onNext(true)
        } catch (e: Exception) {
            vm.profitLossSubject.onNextOptional(null)
            vm.loadedSubject.onNext(false)
            throw e
        }
    }

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        lifecycle.useEffect({
            // Every index emission is tracked with the month selected at that moment, and the
            // empty dependency list sets this effect up only once.
            vm.yearMonthPickerVM.selectedIndex.subscribe {
                trackingUtil.trackEventWhenReady(TrackingEvent.monthlyTermEvent(vm.yearMonthPickerVM.selectedDate))
            }
        }, emptyList())

        // Reloads each time the picker's selected value emits something different from its
        // previous value.
        lifecycle.useEffect(
            {
                apiHandler.withLoading(key = "AssetManagementStatusPresenter:loadingManagementStatusKey") {
                    loadManagementStatus()
                }

                // The effect returns an empty disposable, and the load itself is run through
                // apiHandler.
                CompositeDisposable()
            },
            listOf(effectDependency(vm.yearMonthPickerVM.selected.distinctUntilChanged()))
        )
    }

    fun showHelp() {
        // If router is null, nothing is shown.
        router?.showModal(
            "modal/asset_management_status_help",
            mapOf("data" to vm.profitLossSubject.requireValue().value),
            ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }

    fun openUrl(url: ExternalUrl) {
        urlOpener.openExternalUrl(url)
    }

    /**
     * Uses the same loading key as the lifecycle load, but with blockView set to false.
     */
    suspend fun refresh(scope: CoroutineScope): Deferred<Unit> = apiHandler.withLoadingDeferred(
        scope,
        blockView = false,
        key = "AssetManagementStatusPresenter:loadingManagementStatusKey"
    ) {
        loadManagementStatus()
    }
}
