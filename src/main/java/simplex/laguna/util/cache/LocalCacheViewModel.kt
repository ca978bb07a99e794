/*
 * Runs a reload callback only when forced or when the last reload stamp, held in an optional Rx
 * subject, is older than holdTime.
 */
package simplex.laguna.util.cache

import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.createLongOptionalSubject
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import tuple.Clock

@RxStateful
class LocalCacheViewModel(
    private val holdTime: Long = Cache.DEFAULTS.defaultExpiryMillis,
) {

    @RxState
    private var cacheSubject = createLongOptionalSubject()

    /**
     * With no stamp yet, this counts as expired. For example, with a stamp of 1000 and a holdTime
     * of 180000, it expires once now passes 181000.
     */
    private val isExpired
        get() = cacheSubject.currentOptionalValue
            ?.let { it + holdTime < Clock.now() }
            ?: true
    private val isReloadForced
        get() = false

    /**
     * forceReload defaults to true, so callers must pass false to get the expiry check.
     */
    suspend fun execIfNeed(forceReload: Boolean = true, onReload: suspend () -> Unit) {
        if (forceReload || isExpired || isReloadForced) {
            onReload()
            // If onReload throws, no stamp is written and the next call reloads again.
            cacheSubject.onNextOptional(Clock.now())
        }
    }
}
