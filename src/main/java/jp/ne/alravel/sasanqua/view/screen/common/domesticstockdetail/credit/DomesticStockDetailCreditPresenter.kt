/*
 * Loads a stock's securities and margin balances for the credit tab of a domestic stock detail
 * screen and pushes them into view-model subjects. The stock code and exchange type come from the
 * shared stock view model. observeViewLifecycle registers two effects: one refetches the balances
 * whenever the exchange type changes, and one logs a tracking event when the screen opens.
 * reloadAsync runs the balance request together with the stock presenter's refresh requests and
 * waits for all of them before it reports any failure.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.credit

import androidx.lifecycle.Lifecycle
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.repository.StockRepository
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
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

class DomesticStockDetailCreditPresenter(
    private val vm: CreditBalanceViewModels,
    private val stockViewModel: DomesticStockViewModel,
    override val kodein: Kodein,
    private val owner: ApiLoadingSupport,
    private val urlOpenable: ExternalUrlOpener,
) : KodeinAware {

    private val stockPresenter: DomesticStockDetailPresenter by instance<DomesticStockDetailPresenter>()

    private val stockRepository: StockRepository by instance<StockRepository>()

    private val trackingUtil: TrackingUtil by instance<TrackingUtil>()

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        // This effect re-runs each time exchangeType emits, so the balances follow exchange
        // switches; the empty disposable means there is nothing to clean up.
        lifecycle.useEffect({
            owner.withLoading(key = LOADING_STOCK_BALANCE_KEY) { stockBalanceRequest() }
            CompositeDisposable()
        }, listOf(stockViewModel.exchangeType.asDependency()))

        lifecycle.useEffect({
            // With an empty dependency list this runs once per lifecycle; if no code is set yet,
            // nothing is tracked.
            val currentCode = stockViewModel.code.currentOptionalValue ?: return@useEffect CompositeDisposable()
            trackingUtil.trackEventWhenReady(TrackingEvent.openStockDetailCredit(currentCode))
            CompositeDisposable()
        }, emptyList())
    }

    /**
     * 信用残高のapi
     */
    private suspend fun stockBalanceRequest() {
        // A missing code or exchange type returns without touching the subjects, so whatever
        // balances were last emitted stay shown.
        val currentStockCode = stockViewModel.code.currentOptionalValue ?: return
        val exchangeType = stockViewModel.exchangeType.currentOptionalValue ?: return
        try {
            val securitiesBalance = stockRepository.fetchStockBalance(
                currentStockCode, exchangeType
            )

            vm.securitiesBalanceViewModel.resultSubject onNextOptional securitiesBalance.securitiesBalance
            vm.marginBalanceViewModel.resultSubject onNextOptional securitiesBalance.marginBalance
        } catch (e: Exception) {
            // Any failure clears both subjects to null, so the view drops the old balances instead
            // of keeping them.
            vm.securitiesBalanceViewModel.resultSubject onNextOptional null
            vm.marginBalanceViewModel.resultSubject onNextOptional null
        }

    }

    /**
     * ヘッジ売りの遷移
     */
    fun openHedgeUrl() {
        urlOpenable.openExternalUrl(ExternalUrl.HEDGE)
    }

    /**
     * データの再読み込み
     * @param scope スコープ
     * @return 再読み込みのデータ
     */
    suspend fun reloadAsync(scope: CoroutineScope): Deferred<Unit> = scope.async {
        supervisorScope {
            /* 画面の再読み込みをしたい場合
            * 1.各クラスでデータの読み込みに使用しているrequest関数をscope.asyncで読み込む
            * 2.1で読み込んだDeferredをリストに追加する
            * 3.2で作ったリストに対しawaitを実行
            *
            * awaitによる再読み込みが完了した後に再読み込みの画面遷移
            * */

            val balanceRequest = owner.withLoadingDeferred(scope, key = LOADING_STOCK_BALANCE_KEY) {
                stockBalanceRequest()
            }
            // The refresh requests are started in this supervisorScope, so one failing does not
            // cancel its siblings.
            val jobs = stockPresenter.refreshRequests(this).toMutableList()
            jobs.add(balanceRequest)
            val errors = mutableListOf<Exception>()

            // Every job is awaited even after one fails, so all of them finish. Only the first
            // collected exception is rethrown: if the first and last jobs both fail, the caller
            // sees the first job's error.
            for (job in jobs) {
                try {
                    job.await()
                } catch (e: Exception) {
                    errors.add(e)
                }
            }
            if (errors.isNotEmpty()) throw errors.first()
        }
    }

    companion object {
        /**
         * The initial load and reloadAsync share this key, so they drive the same loading state.
         */
        private const val LOADING_STOCK_BALANCE_KEY = "DomesticStockDetailCreditPresenter:loadingStockBalanceKey"
    }
}
