/*
 * Loads a foreign stock's business contents and financial indicators into the shared corporation
 * view model. Loading happens once through the view lifecycle and again through reloadAsync, which
 * also runs the stock presenter's refresh requests. The two private requests read the stock code
 * from corporationVM.stockName and do nothing when it is null. On failure, each request clears its
 * output before rethrowing, so a failed load leaves the screen cleared rather than showing the
 * previous result.
 */
package jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.corporation

import androidx.lifecycle.Lifecycle
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.models.BusinessContentResult
import jp.ne.alravel.sasanqua.models.FinancialIndicators
import jp.ne.alravel.sasanqua.repository.CorporationRepository
import jp.ne.alravel.sasanqua.service.ExternalUrlOpener
import app.financial.indicators.FinancialIndicatorUseCase as GetForeignStockFinancialIndicatorsUseCase
import jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail.ForeignStockDetailPresenter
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
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.rx.useEffect

class ForeignStockDetailCorporationPresenter(
    override val kodein: Kodein,
    val apiHandler: ApiLoadingSupport,
    private val urlOpenable: ExternalUrlOpener
) : KodeinAware {

    private val stockPresenter: ForeignStockDetailPresenter by instance()
    private val corporationRepository: CorporationRepository by instance()
    private val getForeignStockFinancialIndicatorsUseCase: GetForeignStockFinancialIndicatorsUseCase by instance()
    /**
     * Shared state for both requests: stockName is their input, while errorMessage, enabled and
     * financialIndicators receive their results.
     */
    private val corporationVM: ForeignStockDetailCorporationViewModel by instance()

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        lifecycle.useEffect({
            apiHandler.withLoading(
                key = loadBusinessContentsKeyPath
            ) {
                businessContentsRequest()
            }

            apiHandler.withLoading(
                key = loadDividendKeyPath
            ) {
                dividendRequest()
            }

            null
        }, emptyList())
    }

    fun openHedge() {
        urlOpenable.openExternalUrl(ExternalUrl.HEDGE)
    }

    suspend fun reloadAsync(scope: CoroutineScope): Deferred<Unit> = scope.async {
        // supervisorScope keeps one failing child from cancelling its siblings, so every deferred
        // below still runs to completion and can be awaited.
        supervisorScope {
            val deferredList = stockPresenter.refreshRequests(this@supervisorScope).toMutableList()

            // Passed with showsError = false, unlike the lifecycle path; failures reach the caller
            // through the rethrow at the end instead.
            val businessContentsDeferred = apiHandler.withLoadingDeferred(
                scope = this@supervisorScope,
                showsError = false,
                loadingKey = loadBusinessContentsKeyPath
            ) {
                businessContentsRequest()
            }
            val dividendDeferred = apiHandler.withLoadingDeferred(
                scope = this@supervisorScope,
                showsError = false,
                loadingKey = loadDividendKeyPath
            ) {
                dividendRequest()
            }

            deferredList.add(businessContentsDeferred)
            deferredList.add(dividendDeferred)

            val errorList = ArrayList<Exception>()

            // Wait for every request, collecting failures instead of stopping at the first one
            deferredList.forEach {
                try {
                    it.await()
                } catch (e: Exception) {
                    errorList.add(e)
                }
            }

            // Only the first collected failure is rethrown and the others are dropped. For
            // example, if both the business and dividend requests fail, the business-contents
            // exception wins because it was added to the list first.
            if (errorList.isNotEmpty()) {
                throw errorList.first()
            }
        }
    }

    private suspend fun businessContentsRequest() {
        // A null stockName returns early without touching the view model, so the loading wrapper
        // sees a normal completion.
        val code = corporationVM.stockName ?: return

        val result: BusinessContentResult = try {
            // Only the repository call runs on the IO dispatcher; the view-model updates after it
            // run back in the caller's context.
            withContext(Dispatchers.IO) {
                corporationRepository.businessContents(code = code)
            }
        } catch (e: Exception) {
            // Clears the outline and disables the view, then rethrows so the loading wrapper and
            // reloadAsync still see the failure.
            corporationVM.errorMessage onNextOptional null
            corporationVM.enabled.onNext(false)
            throw e
        }
        corporationVM.errorMessage onNextOptional result.outline
        corporationVM.enabled.onNext(true)
    }

    private suspend fun dividendRequest() {
        val code = corporationVM.stockName ?: return

        try {
            // Unlike the business request, this call is not wrapped in withContext, so it runs on
            // the caller's dispatcher.
            val financialIndicators: FinancialIndicators = getForeignStockFinancialIndicatorsUseCase.execute(code)

            corporationVM.financialIndicators onNextOptional financialIndicators
        } catch (e: Exception) {
            corporationVM.financialIndicators onNextOptional null
            throw e
        }
    }

    companion object {
        /**
         * Distinct keys let apiHandler track the two loads separately, and observeViewLifecycle
         * and reloadAsync use the same key for the same request.
         */
        private const val loadBusinessContentsKeyPath: String = "ForeignStockDetailCorporationPresenter:loadBusinessContentsKey"
        private const val loadDividendKeyPath: String = "ForeignStockDetailCorporationPresenter:loadDividendKey"
    }
}
