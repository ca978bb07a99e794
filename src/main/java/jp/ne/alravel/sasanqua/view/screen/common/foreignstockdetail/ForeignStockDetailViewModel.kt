/*
 * Derives trading flags for ForeignStockDetailViewHolder: an observable that reports whether
 * current positions hold anything, and a one-time boolean check.
 */
package jp.ne.alravel.sasanqua.view.screen.common.foreignstockdetail

import simplex.laguna.core.rx.mapBooleanOrDefault
import simplex.laguna.core.rx.mapOptional
import io.reactivex.Observable

val ForeignStockDetailViewHolder.isSellTrading: Observable<Boolean>
    get() = holdingViewModel.positions
            .mapOptional {
                // A null position set or null holdings yields an empty optional, turned into false
                // below.
                it?.holdings?.let { holding ->
                    return@let holding.isNotEmpty()
                }
            }
            .mapBooleanOrDefault(false)

/**
 * Reads the flag's current value at call time, so this never updates by itself; both conditions
 * must be true.
 */
val ForeignStockDetailViewHolder.isTradingButtonEnable: Boolean
    get() = applicationPropertyRepository.deviceTokenValidFlag.value && isInitialized
