/*
 * Holds up initialization until the initial password has been changed. On
 * InitializeDispatchers.dispatcher it calls ready on the service, watches the service's state
 * stream, and returns once a CHANGED state has completed the deferred that run awaits.
 */
package jp.ne.alravel.sasanqua.initialize

import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.service.ChangeInitPasswordService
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

class WaitChangeInitPasswordInitializer(override val kodein: Kodein) : Initializer, KodeinAware {
    private val changeInitPasswordService: ChangeInitPasswordService by instance()

    override suspend fun CoroutineScope.run(context: InitializeContext) {
        withContext(InitializeDispatchers.dispatcher) {
            changeInitPasswordService.ready()

            val waitJob = CompletableDeferred<Boolean>()
            val disposable = CompositeDisposable()

            // Suspends until the initial password has been changed
            changeInitPasswordService.stateSubject
                .subscribe { state ->
                    if (state == ChangeInitPasswordService.State.CHANGED) {
                        waitJob.complete(true)
                        // Ends the subscription after the first CHANGED value. If that value
                        // arrives while subscribe is still running, addTo then adds the
                        // subscription to a CompositeDisposable that is already disposed, and the
                        // composite disposes it at once.
                        disposable.dispose()
                    }
                }
                .addTo(disposable)

            waitJob.await()
        }
    }
}
