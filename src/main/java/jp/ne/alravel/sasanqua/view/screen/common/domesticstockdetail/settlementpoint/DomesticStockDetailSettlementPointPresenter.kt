/*
 * Loads the settlement performance analysis for the current stock into its own view model, and
 * reloads it together with the stock detail's refresh requests. observeViewLifecycle registers two
 * lifecycle effects: one re-runs the request under a loading key when the stock code or best
 * execution type changes, the other sends the opening tracking event. settlementPointRequest reads
 * both values from the shared stock view model, updates the loading, received and content streams,
 * and rethrows failures. reloadAsync awaits every request and fails with the first error.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.settlementpoint

import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.repository.CorporationRepository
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
import simplex.laguna.ui.rx.asDependency
import simplex.laguna.ui.rx.useEffect

class DomesticStockDetailSettlementPointPresenter(vm: DomesticStockDetailSettlementPointViewModel,
                                                  override val kodein: Kodein,
                                                  private val owner: ApiLoadingSupport
) : KodeinAware {

    companion object {}

    private val viewModel = vm

    private val corporationRepository: CorporationRepository by instance<CorporationRepository>()
    private val stockPresenter: DomesticStockDetailPresenter by instance<DomesticStockDetailPresenter>()
    private val stockViewModel: DomesticStockViewModel by instance<DomesticStockViewModel>()

    private val trackingUtil: TrackingUtil by instance<TrackingUtil>()

    @Suppress("MemberVisibilityCanBePrivate")
    fun observeViewLifecycle(lifecycle: Lifecycle) {
        // Each run starts the request through the owner's loading support; the empty
        // CompositeDisposable returned means there is nothing to dispose when the effect is torn
        // down.
        lifecycle.useEffect({
                owner.withLoading(
                    key = "DomesticStockDetailSettlementPointPresenter:loadingSettlementPoint"
                ) {
                    settlementPointRequest()
                }

                CompositeDisposable()
            },
            listOf(
                // trigger on change of stock code and best execution type
                stockViewModel.code.asDependency(),
                stockViewModel.bestExecutionType.asDependency()
            )
        )

        // With no code set yet this returns early and sends no tracking event.
        lifecycle.useEffect({
                val code = stockViewModel.code.currentOptionalValue
                    ?: return@useEffect CompositeDisposable()

                // 画面表示時に一度だけ発行する
                trackingUtil.trackEventWhenReady(TrackingEvent.openFintosSettlementPoint(code))
                CompositeDisposable()
            },
            emptyList()
        )
    }

    /**
     * If either the code or the execution type is absent it returns without touching any
     * view-model stream, so resultLoading is never set to true.
     */
    private suspend fun settlementPointRequest() {
        val code = stockViewModel.code.currentOptionalValue
            ?: return
        val executionType = stockViewModel.bestExecutionType.currentOptionalValue
            ?: return

        viewModel.resultLoading.onNext(true)
        try {
            val result = corporationRepository.getSettlementPerformanceAnalysis(
                code,
                executionType
            )

            // On success received is true and the content is the repository's contents; on failure
            // the content is cleared with null instead.
            viewModel.received.onNext(true)
            viewModel.resultLoading.onNext(false)
            viewModel.analysisContent.onNextOptional(result.contents)
        } catch (e: Exception) {
            viewModel.received.onNext(false)
            viewModel.resultLoading.onNext(false)
            viewModel.analysisContent.onNextOptional(null)
            // Rethrowing lets withLoading and reloadAsync see the failure after the view model has
            // been reset.
            throw e
        }
    }

    /**
     * 便宜上、[Unit] 型の結果を返すが、最新の情報を取得できない際は例外を送出する
     */
    @Suppress("MemberVisibilityCanBePrivate")
    suspend fun reloadAsync(scope: CoroutineScope): Deferred<Unit> {
        return scope.async {
            // The stock refresh requests are started in this supervisorScope, so one failing child
            // does not cancel the others before they are awaited.
            supervisorScope {
                var requests = mutableListOf<Deferred<Unit>>()

                val settlementRequest =
                    owner.withLoadingDeferred<Unit>(
                        scope = scope,
                        key = "DomesticStockDetailSettlementPointPresenter:loadingSettlementPoint"
                    ) {
                        settlementPointRequest()
                    }

                requests.addAll(stockPresenter.refreshRequests(this@supervisorScope))
                requests.add(settlementRequest)

                // 全リクエストの完了を待つ
                val exceptions = mutableListOf<Throwable>()
                // Requests are awaited in list order, refresh requests first, then the settlement
                // request. If the second and third requests fail, both exceptions are collected,
                // and the second one's is thrown.
                for (request in requests) {
                    try {
                        request.await()
                    } catch (e: Exception) {
                        exceptions.add(e)
                    }
                }

                // 1 件でも失敗した場合例外送出
                if (exceptions.isNotEmpty()) {
                    // Only the first collected exception is rethrown; any later ones are dropped.
                    throw exceptions.first()
                }
            }
        }
    }
}
