/*
 * Reads the user's ESOP link status during initialization and stores it as an application
 * property. A failure to fetch or store it is ignored so initialization can continue, but
 * coroutine cancellation still propagates.
 */
package jp.ne.alravel.sasanqua.initialize

import jp.ne.alravel.sasanqua.repository.ApplicationPropertyRepository
import jp.ne.alravel.sasanqua.repository.UserRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.util.initializer.InitializeContext
import simplex.laguna.util.initializer.Initializer

class EsopLinkStatusInitializer(override val kodein: Kodein) : Initializer, KodeinAware {

    private val applicationPropertyRepository: ApplicationPropertyRepository by instance()
    private val userRepository: UserRepository by instance()

    override suspend fun CoroutineScope.run(context: InitializeContext) {
        try {
            val result = userRepository.fetchEsopUserStatus()
            // A null isLinked is stored as false.
            applicationPropertyRepository.isLinkedWithEsop = result.isLinked ?: false
        } catch (e: CancellationException) {
            // Rethrown so that cancelling initialization is not swallowed by the catch-all below.
            throw e
        } catch (e: Exception) {
            // 取得・更新できなくても何もしない
        }
    }

}
