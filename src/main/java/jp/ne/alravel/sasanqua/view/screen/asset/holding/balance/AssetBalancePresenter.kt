package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import androidx.lifecycle.Lifecycle
import jp.ne.alravel.sasanqua.repository.AssetRepository
import jp.ne.alravel.sasanqua.repository.DepositRepository
import jp.ne.alravel.sasanqua.repository.PowerRepository
import jp.ne.alravel.sasanqua.view.components.BuyingPowerRow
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
import io.reactivex.disposables.CompositeDisposable

/**
 * Fills the view-state holder `vm` with deposit, NISA, margin, stock and foreign-stock buying
 * power data taken from three repositories. Each loader is tied to one loading key.
 * `observeViewLifecycle` and `reloadAsync` use the same key for the same data.
 */
class AssetBalancePresenter(
    override val kodein: Kodein,
    private val vm: AssetBalanceHolder,
    private val apiHandler: ApiLoadingSupport,
) : KodeinAware {
    companion object {
        /**
         * Each key is a distinct string, so every load gets its own entry with `apiHandler`, and
         * the two entry points share one key per load.
         */
        private const val loadingNisaPowerKey =
            "AssetBalancePresenter:loadingAssetBalanceNisaPowerKey"
        private const val loadingMarginPowerKey =
            "AssetBalancePresenter:loadingAssetBalanceMarginPowerKey"
        private const val loadingPowerKey =
            "AssetBalancePresenter:loadingAssetBalancePowerKey"
        private const val loadingDepositKey =
            "AssetBalancePresenter:loadingAssetBalanceDepositKey"
        private const val loadingForeignStockBuyingPowerKey =
            "AssetBalancePresenter:loadingAssetBalanceForeignStockBuyingPowerKey"
    }

    /**
     * The `by instance` delegates get their repositories from `kodein` when first read, not when
     * the presenter is built.
     */
    private val depositRepository by instance<DepositRepository>()
    private val powerRepository by instance<PowerRepository>()
    private val assetRepository by instance<AssetRepository>()

    /**
     * Registers four separate effects, each with an empty dependency list. Each effect returns a
     * new `CompositeDisposable` that holds nothing.
     */
    fun observeViewLifecycle(lifecycle: Lifecycle) {
        useEffect(lifecycle, {
            // Deposit and stock buying power share the `isBalanceEnabled` flag. When it is false,
            // neither load is started here.
            if (vm.isBalanceEnabled) {
                // 預かり金
                apiHandler.withLoading(key = loadingDepositKey) {
                    loadAssetBalanceDeposit()
                }

                apiHandler.withLoading(key = loadingPowerKey) {
                    loadingAssetBalancePower()
                }
            }

            CompositeDisposable()
        }, emptyList())

        // 預りNISA
        useEffect(lifecycle, {
            // NISA power is the only load with no flag check, so it is requested whenever this
            // effect runs.
            apiHandler.withLoading(key = loadingNisaPowerKey) {
                loadAssetBalanceNisaPower()
            }

            CompositeDisposable()
        }, emptyList())

        useEffect(lifecycle, {
            // The margin load depends on `isForeignPowerEnabled`, the same flag `reloadAsync`
            // checks before it adds the margin task.
            if (vm.isForeignPowerEnabled) {
                apiHandler.withLoading(key = loadingMarginPowerKey) {
                    loadingAssetBalanceMarginPower()
                }
            }

            CompositeDisposable()
        }, emptyList())

        // 外株
        useEffect(lifecycle, {
            // Both flags must be true. If either is false, the foreign-stock powers keep whatever
            // value they already had.
            if (vm.isPowerEnabled && vm.isPropertyFlag) {
                apiHandler.withLoading(key = loadingForeignStockBuyingPowerKey) {
                    loadingAssetBalanceForeignStockBuyingPower()
                }
            }

            CompositeDisposable()
        }, emptyList())
    }

    /**
     * Runs every enabled load at the same time and returns one `Deferred`. That `Deferred` fails
     * with the first error in task order, but only after all tasks have finished.
     */
    suspend fun reloadAsync(scope: CoroutineScope): Deferred<Unit> = scope.async {
        supervisorScope {
            // The deposit and power tasks are always created, with their keys. `isBalanceEnabled`
            // is only checked inside their blocks, so when it is false they finish without
            // loading.
            val tasks = mutableListOf(
                apiHandler.withLoadingDeferred(scope, key = loadingDepositKey) {
                    if (vm.isBalanceEnabled) {
                        loadAssetBalanceDeposit()
                    }
                },
                apiHandler.withLoadingDeferred(scope, key = loadingNisaPowerKey) {
                    loadAssetBalanceNisaPower()
                },
                apiHandler.withLoadingDeferred(scope, key = loadingPowerKey) {
                    if (vm.isBalanceEnabled) {
                        loadingAssetBalancePower()
                    }
                },
            )

            if (vm.isForeignPowerEnabled) {
                tasks.add(
                    apiHandler.withLoadingDeferred(scope, key = loadingMarginPowerKey) {
                        loadingAssetBalanceMarginPower()
                    },
                )
            }

            if (vm.isPowerEnabled && vm.isPropertyFlag) {
                tasks.add(
                    apiHandler.withLoadingDeferred(scope, key = loadingForeignStockBuyingPowerKey) {
                        loadingAssetBalanceForeignStockBuyingPower()
                    },
                )
            }

            // Wait for every task, then rethrow the first failure
            val errors = mutableListOf<Exception>()
            // Tasks are awaited in list order, so "first" means list position, not time. Example:
            // if NISA (index 1) fails late and deposit (index 0) succeeds, the NISA exception is
            // thrown even if a later task failed earlier.
            tasks.forEach {
                try {
                    it.await()
                } catch (e: Exception) {
                    errors.add(e)
                }
            }

            if (errors.isNotEmpty()) {
                throw errors.first()
            }
        }
    }

    /**
     * The fetch runs on `Dispatchers.IO`, and the results are published afterwards. A null
     * `depositList` publishes an empty list instead of null.
     */
    private suspend fun loadAssetBalanceDeposit() {
        try {
            val depositResult = withContext(Dispatchers.IO) {
                depositRepository.fetchDeposits()
            }

            onNextOptional(vm.balanceViewModel.totalValue, depositResult.totalCurrentValue)
            vm.balanceViewModel.items.onNext(
                depositResult.depositList?.map { DepositBalance.create(it) } ?: emptyList()
            )
        } catch (e: Exception) {
            // On failure, both subjects are cleared before the error is rethrown. The screen then
            // shows no stale deposit data, and the caller still gets the exception.
            onNextOptional(vm.balanceViewModel.totalValue, null)
            vm.balanceViewModel.items.onNext(emptyList())
            throw e
        }
    }

    private suspend fun loadAssetBalanceNisaPower() {

        try {
            val currentAsset = withContext(Dispatchers.IO) {
                // The `true` argument is passed through to `fetchCurrentAssets` unchanged.
                assetRepository.fetchCurrentAssets(true)
            }
            onNextOptional(vm.nisaPowerViewModel.power, currentAsset)
            // 取得できた時のみtrue
            vm.nisaPowerViewModel.loaded.onNext(true)

        }catch (e: Exception) {
        // エラーの場合はnull
            onNextOptional(vm.nisaPowerViewModel.power, null)
            // `loaded` becomes false on any failure. Together with the true set on success, it
            // records the outcome of the latest attempt.
            vm.nisaPowerViewModel.loaded.onNext(false)
            throw e
        }
    }

    private suspend fun loadingAssetBalanceForeignStockBuyingPower() {
        try {
            val foreignPowers = withContext(Dispatchers.IO) {
                powerRepository.fetchForeignStockBuyingPowers()
            }
            // `mapIndexedNotNull` drops items for which `create` returns null, but each kept row
            // keeps its original index. Example: with three items where the second gives null, the
            // rows have indexes 0 and 2.
            vm.foreignPowerViewModel.powers.onNext(foreignPowers.mapIndexedNotNull { index, item ->
                BuyingPowerRow.create(index, item)
            })

        } catch (e: Exception) {
            vm.foreignPowerViewModel.powers.onNext(emptyList())
            throw e
        }
    }

    private suspend fun loadingAssetBalanceMarginPower() {
        try {
            val marginPowerList = withContext(Dispatchers.IO) {
                powerRepository.fetchMarginPowers()
            }
            // Unlike the foreign-stock mapping, `mapIndexed` keeps one row for every margin item.
            vm.balanceItemHolder.items.onNextOptional(marginPowerList.mapIndexed { index, item ->
                MarginPowerRow.create(
                    index,
                    item
                )
            })

        } catch (e: Exception) {
            // On error, an empty list replaces the old rows before the exception goes up to
            // `withLoading` or `reloadAsync`.
            vm.balanceItemHolder.items.onNextOptional(emptyList())
            throw e
        }
    }

    private suspend fun loadingAssetBalancePower() {
        try {
            val powerResult = withContext(Dispatchers.IO) {
                powerRepository.fetchStockBuyingPowers()
            }

            // Every stock buying power item becomes one row, numbered by its position in the
            // fetched list.
            vm.buyingPowerState.items.onNextOptional(powerResult.mapIndexed { index, item ->
                BuyingPowerItem.create(index, item)
            })

        } catch (e: Exception) {
            // Clearing the rows before rethrowing matches the other loaders, so a failed reload
            // never leaves earlier power rows on screen.
            vm.buyingPowerState.items.onNextOptional(emptyList())
            throw e
        }
    }
}
