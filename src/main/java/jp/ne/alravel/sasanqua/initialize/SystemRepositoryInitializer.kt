/*
 * Runs as a startup step that asks the injected SystemRepository to fetch supported-version
 * information, without using the context.
 */
package jp.ne.alravel.sasanqua.initialize

import jp.ne.alravel.sasanqua.repository.SystemRepository
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.util.initializer.InitializeContext
import simplex.laguna.util.initializer.Initializer

class SystemRepositoryInitializer(override val kodein: Kodein) : Initializer, KodeinAware {
    /**
     * Kodein resolves this lazily, on first access inside run.
     */
    private val systemRepository: SystemRepository by instance()

    override suspend fun CoroutineScope.run(context: InitializeContext) {
        systemRepository.fetchSupportVersionInfo()
    }
}
