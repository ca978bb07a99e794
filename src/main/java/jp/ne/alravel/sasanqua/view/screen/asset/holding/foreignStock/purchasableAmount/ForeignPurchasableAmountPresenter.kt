/*
 * Loads foreign stock buying power rows into the view model and opens a help modal on request.
 * While the view lifecycle is active, one effect fetches from the repository on the IO dispatcher,
 * inside the handler's keyed loading wrapper. Results go into the view model subjects that the UI
 * reads. On failure, the subjects are reset before the error is rethrown to the handler.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.foreignStock.purchasableAmount

import android.content.Context

import androidx.lifecycle.Lifecycle

import io.reactivex.disposables.CompositeDisposable

import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.constant.ExternalUrl
import jp.ne.alravel.sasanqua.repository.PowerRepository
import jp.ne.alravel.sasanqua.view.components.BuyingPowerRow

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.application.mixin.ApiLoadingSupport
import simplex.laguna.ui.router.Navigator
import simplex.laguna.ui.rx.useEffect

class ForeignPurchasableAmountPresenter(
    override val kodein: Kodein,
    private val vm: ForeignPurchasableAmountViewModel,
    private val apiHandler: ApiLoadingSupport,
    private val router: Navigator?,
) : KodeinAware {

    private val powerRepository: PowerRepository by instance()

    fun observeViewLifecycle(lifecycle: Lifecycle) {
        // The effect returns an empty CompositeDisposable because it holds no subscriptions that
        // would need disposing.
        lifecycle.useEffect({
            // Data is fetched only when the foreign account is open. Otherwise the subjects keep
            // whatever they already hold.
            if (vm.applicationPropertyValue) {
                // The suspend loader runs inside this wrapper, so the exception rethrown in the
                // catch block reaches the loading handler.
                apiHandler.withLoading(key = "ForeignPurchasableAmountPresenter:loadingForeignPurchasableAmountKey") {
                    loadingAssetBalanceForeignStockBuyingPower()
                }
            }
            CompositeDisposable()
        }, emptyList())
    }

    fun showHelp(context: Context) {
        // With a null router this call does nothing, and no help modal is shown.
        router?.showModal(
            "modal/foreign_purchase_method_help", mapOf(
                "url" to ExternalUrl.URL_NOMURA_FOREIGN_PURCHASE_METHOD_HELP,
                "title" to context.getString(R.string.asset_holding_foreign_stock_help_purchase_method)
            )
        )
    }

    private suspend fun loadingAssetBalanceForeignStockBuyingPower() {
        try {
            val foreignPowers = withContext(Dispatchers.IO) {
                powerRepository.fetchForeignStockBuyingPowers()
            }
            // The lambda receives each result's position in the fetched list, and results that
            // create turns into null are dropped. For example, if the second of three results
            // yields null, the rows come from indexes 0 and 2.
            vm.foreignPowerList.onNext(foreignPowers.mapIndexedNotNull { index, result ->
                BuyingPowerRow.create(index, result)
            })
            // The help link becomes visible only after the rows have been published.
            vm.visibleHelpPurchaseMethod.onNext(true)
        } catch (e: Exception) {
            // Clear the rows and hide the help before passing the failure on
            vm.foreignPowerList.onNext(emptyList())
            vm.visibleHelpPurchaseMethod.onNext(false)
            throw e
        }
    }

    companion object

}
