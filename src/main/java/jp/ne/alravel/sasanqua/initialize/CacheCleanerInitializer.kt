/*
 * Calls clearAll on the cache invalidator injected from Kodein, imported here under the
 * CacheCleaner alias, as a single initializer step that ignores its context argument.
 */
package jp.ne.alravel.sasanqua.initialize

import kotlinx.coroutines.CoroutineScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.util.cache.CacheInvalidator as CacheCleaner
import simplex.laguna.util.initializer.InitializeContext
import simplex.laguna.util.initializer.Initializer

class CacheCleanerInitializer(override val kodein: Kodein) : Initializer, KodeinAware {
    private val cacheCleaner: CacheCleaner by instance()

    override suspend fun CoroutineScope.run(context: InitializeContext) {
        cacheCleaner.clearAll()
    }
}
