/*
 * Combines the current asset result with a loading-completed flag to decide when the unauthorized
 * view is enabled.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import jp.ne.alravel.sasanqua.models.CurrentAssetResult
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.optionalSubject
import io.reactivex.Observable

class AssetBalanceNisaPowerViewModel {
    val result = optionalSubject<CurrentAssetResult>()

    val isCompleted = booleanSubject()

    // The presenter fills these under other names.
    val power get() = result
    val loaded get() = isCompleted

    /**
     * Emits only after both sources have emitted. A result with no value also counts as having no
     * NISA power, so this is true once loading completes without that power.
     */
    val isUnauthorizedViewEnabled: Observable<Boolean> = Observable.combineLatest(result, isCompleted) { result, isCompleted ->
        result.value?.nisaPower == null && isCompleted
    }
}
