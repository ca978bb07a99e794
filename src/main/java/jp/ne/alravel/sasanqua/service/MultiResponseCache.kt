/*
 * Keeps one response per request, each stamped with the time it was saved, and returns it until it
 * is older than the hold time. get either returns the stored response or calls the caller's
 * reload, and each reloaded result goes through saveResponse so later lookups reuse it; clear
 * empties everything.
 */
package jp.ne.alravel.sasanqua.service

import simplex.laguna.util.cache.Cache
import tuple.Clock
import tuple.Logger

open class MultiResponseCache<Request, Response>(
    private val cacheHoldTime: Long // milliseconds. -1 means always available.
) : Cache {

    private var entries: MutableMap<Request, CacheInfo<Request, Response>> = mutableMapOf()

    suspend fun get(
        force: Boolean,
        request: Request,
        reload: suspend (Request) -> Response
    ): Response {

        // Forcing drops the stored entry first, so if reload throws, the old response is gone and
        // nothing replaces it.
        if (force) {
            Logger.log(TAG, "${javaClass.simpleName}: force reload")
            entries.remove(request)
            return reloadAndSave(request, reload)
        }
        val cacheInfo = entries[request]
        return when {
            cacheInfo == null -> {
                Logger.log(TAG, "${javaClass.simpleName}: not cached")
                reloadAndSave(request, reload)
            }
            // Example: hold time 60000 and saved at 1000; at 61000 the limit is 1000 and the entry
            // is still fresh, but at 62000 it has expired.
            cacheInfo.isExpired(cacheHoldTime, Clock.now()) -> {
                Logger.log(TAG, "${javaClass.simpleName}: cache has been expired")
                reloadAndSave(request, reload)
            }
            else -> {
                Logger.log(TAG, "${javaClass.simpleName}: cached")
                cacheInfo.response
            }
        }

    }

    /** The same lookup under the name the stock detail screen uses. */
    suspend fun fetch(force: Boolean, request: Request, reload: suspend (Request) -> Response): Response =
        get(force, request, reload)

    /**
     * The response is saved only after load returns; an exception skips the save and reaches the
     * caller.
     */
    private suspend fun reloadAndSave(request: Request, load: suspend (Request) -> Response): Response {
        return load(request).also {
            saveResponse(request, it)
        }
    }

    override fun clear() {
        entries = mutableMapOf()
    }

    fun saveResponse(request: Request, response: Response) {

        entries[request] = CacheInfo(
            request = request,
            response = response,
            lastSavedTime = Clock.now()
        )
    }

    companion object {
        private const val TAG = "MultiResponseCache"

        private data class CacheInfo<Request, Response>(var request: Request, var response: Response, var lastSavedTime: Long) {
            fun isExpired(timeToLiveInMilli: Long, timeInMilli: Long): Boolean {
                // A negative hold time, such as -1, keeps entries forever.
                if (timeToLiveInMilli < 0) return false
                val timeLimit = timeInMilli - timeToLiveInMilli
                return lastSavedTime < timeLimit
            }
        }
    }
}
