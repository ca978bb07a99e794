/*
 * Marks the login session as ready to log in, then suspends initialization until the session's
 * state stream reports LOGIN. The work runs on InitializeDispatchers.dispatcher. The Rx
 * subscription is held in a CompositeDisposable, which is disposed either on the first LOGIN event
 * or when the waiting coroutine is cancelled.
 */
package jp.ne.alravel.sasanqua.initialize

import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.CancellationException
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.state.LoginProcessStateType
import jp.ne.alravel.sasanqua.state.LoginSessionHolder
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import io.reactivex.rxkotlin.addTo
import simplex.laguna.util.initializer.InitializeContext
import simplex.laguna.util.initializer.InitializeDispatchers
import simplex.laguna.util.initializer.Initializer

class LoginInitializer(override val kodein: Kodein) : Initializer, KodeinAware {

    private val loginSessionHolder: LoginSessionHolder by instance()

    override suspend fun CoroutineScope.run(context: InitializeContext) {
        withContext(InitializeDispatchers.dispatcher) {
            // If tryMarkReadyToLogin returns false, initialization is aborted with a fatal
            // exception.
            if (!loginSessionHolder.tryMarkReadyToLogin()) {
                throw SasanquaException.FatalException()
            }
            // Bridges the Rx callback to the coroutine; only the first call to complete takes
            // effect.
            val waitJob = CompletableDeferred<Boolean>()
            val compositeDisposable = CompositeDisposable()
            loginSessionHolder.stateStream
                .subscribe { event ->
                    when (event.type) {
                        LoginProcessStateType.LOGIN -> {
                            waitJob.complete(true)
                            compositeDisposable.dispose()
                        }
                        else -> Unit
                    }
                }
                .addTo(compositeDisposable)
            try {
                waitJob.await()
            } catch (e: CancellationException) {
                compositeDisposable.dispose()
                throw e
            }
        }
    }

}
