/*
 * Clears the application property repository as one step of the initializer sequence. The
 * repository comes lazily from the Kodein container passed to the constructor, and the context
 * argument is not read.
 */
package jp.ne.alravel.sasanqua.initialize

import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.util.initializer.InitializeContext
import simplex.laguna.util.initializer.Initializer

class ApplicationPropertyInitializer(override val kodein: Kodein) : Initializer, KodeinAware {
    /**
     * Resolved from kodein on first access, which happens when run calls clear.
     */
    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()

    override suspend fun CoroutineScope.run(context: InitializeContext) {
        applicationPropertyRepository.clear()
    }
}
