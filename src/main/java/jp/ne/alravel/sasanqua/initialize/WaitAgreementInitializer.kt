/*
 * Holds up initialization until the agreement state becomes AGREE. On
 * InitializeDispatchers.dispatcher it first refreshes the state, then subscribes to the service's
 * state stream and suspends on a CompletableDeferred that the subscriber completes when AGREE
 * appears. run returns only after that deferred completes, so if the state never becomes AGREE
 * this step stays suspended.
 */
package jp.ne.alravel.sasanqua.initialize

import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.service.AgreementService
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

class WaitAgreementInitializer(override val kodein: Kodein) : Initializer, KodeinAware {
    private val agreementService: AgreementService by instance()

    override suspend fun CoroutineScope.run(context: InitializeContext) {
        withContext(InitializeDispatchers.dispatcher) {
            agreementService.refreshState()

            // Bridges the Rx callback to the coroutine. complete ignores any call after the first,
            // so repeated AGREE values do no harm.
            val waitJob = CompletableDeferred<Boolean>()
            val disposable = CompositeDisposable()

            // Suspends until the agreement state turns to AGREE
            agreementService.stateSubject
                .subscribe { state ->
                    if (state == AgreementService.State.AGREE) {
                        waitJob.complete(true)
                        disposable.dispose()
                    }
                }
                .addTo(disposable)

            waitJob.await()
        }
    }
}
