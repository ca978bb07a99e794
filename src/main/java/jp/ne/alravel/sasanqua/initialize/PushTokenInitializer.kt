/*
 * Fetches the current Firebase Messaging token during initialization and passes it to
 * PushTokenRepository.unregisterToken, unless the same token was already passed within the last
 * second. run subscribes to DialogManager events before fetching. If the fetch or the repository
 * call throws, an alert tagged errorDialogId is shown through the held activity's router, and the
 * run waits on waitJob until the user answers. awaitTask turns the Play Services Task into a
 * suspend call through TaskResumeListener. The dialog subscription lives in a CompositeDisposable
 * that is disposed once the wait ends.
 */
package jp.ne.alravel.sasanqua.initialize

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.errors.SasanquaException
import jp.ne.alravel.sasanqua.repository.PushTokenRepository
import jp.ne.alravel.sasanqua.utils.StringResources
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.supervisorScope
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.coroutine.launchOnMain
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.DialogResponder
import simplex.laguna.ui.manager.DialogManager
import simplex.laguna.util.initializer.InitializeContext
import simplex.laguna.util.initializer.Initializer

class PushTokenInitializer(override val kodein: Kodein) : Initializer, KodeinAware {
    private val pushTokenRepository: PushTokenRepository by instance()
    private val pushTokenInitializerContext: MainActivityHolder by instance()

    /**
     * Holds the last token passed on and the wall-clock millis it was sent at. It is null until
     * the first fetch and kept across runs of this instance. It is set just before the repository
     * call, so a call that then throws still counts as sent.
     */
    private var lastToken: Pair<String, Long>? = null
    /**
     * This is replaced at the start of each run, because a disposed CompositeDisposable disposes
     * anything added to it at once.
     */
    private var disposables = CompositeDisposable()
    private val resendIntervalMillis = 1000L
    private val errorDialogId = "PushTokenInitializer:errorDialogId"

    override suspend fun CoroutineScope.run(context: InitializeContext) {
        supervisorScope {
            // The run suspends on waitJob alone. It completes after the token is handled, on OK in
            // the error dialog, or when no activity exists to show the dialog.
            val waitJob = CompletableDeferred<Boolean>()
            disposables = CompositeDisposable()

            // OK on the error dialog lets the initializer finish; any other action aborts it
            DialogManager.observeDialogEvents().subscribe { (dialogTag, fragment) ->
                val dialog = fragment as? DialogResponder ?: return@subscribe
                val deferredActionType = dialog.deferredActionType ?: return@subscribe

                // Only the error alert shown below is handled here. Events from other dialogs are
                // ignored, as are action types outside the four listed.
                if (dialogTag == errorDialogId) {
                    launchOnMain {
                        when (deferredActionType.await()) {
                            DialogActionType.OK -> waitJob.complete(true)
                            DialogActionType.CANCEL -> throw SasanquaException.UnknownException()
                            DialogActionType.FORCE_CLOSE -> throw SasanquaException.UnknownException()
                            DialogActionType.CLOSE -> throw SasanquaException.UnknownException()
                            else -> Unit
                        }
                    }
                }
            }.addTo(disposables)

            try {
                val token = awaitTask(FirebaseMessaging.getInstance().token)
                val now = System.currentTimeMillis()
                val last = lastToken?.first
                // With no earlier token the timestamp is 0, so now minus 0 is far above the
                // interval and the first token is always passed on.
                val timestamp = lastToken?.second ?: 0L

                // Example: the same token fetched at 10,000 and again at 10,600 ms gives a gap of
                // 600, which is not above 1000, so it is skipped. At 11,200 ms the gap is 1200 and
                // it is sent. A changed token is sent at once.
                if (token != last || (now - timestamp) > resendIntervalMillis) {
                    lastToken = token to now
                    pushTokenRepository.unregisterToken(token)
                }
                waitJob.complete(true)
            } catch (e: Exception) {
                val message = StringResources.formatMessage(context.context, R.string.M1021)
                // With no activity to show the dialog on, the run goes on as after its OK.
                val router = pushTokenInitializerContext.activity?.router
                if (router == null) waitJob.complete(true) else router.showAlert(errorDialogId, message = message)
            }

            try {
                waitJob.await()
            } finally {
                // Disposing in finally ends the dialog subscription whether the wait completed or
                // the scope was cancelled, so later dialogs with this tag no longer reach an old
                // waitJob.
                disposables.dispose()
            }
        }
    }

    /**
     * Suspends until the task completes, then returns its result or throws its exception through
     * TaskResumeListener.
     */
    private suspend fun <T> awaitTask(task: Task<T>): T = suspendCoroutine { continuation ->
        task.addOnCompleteListener(TaskResumeListener(continuation))
    }

    private class TaskResumeListener<T>(private val continuation: Continuation<T>) : OnCompleteListener<T> {
        override fun onComplete(task: Task<T>) {
            if (task.isSuccessful) {
                continuation.resume(task.result)
            } else {
                // A failed task may carry no exception, so a RuntimeException stands in for it and
                // the caller still resumes with a failure rather than a missing value.
                continuation.resumeWithException(task.exception ?: RuntimeException("Unknown task exception"))
            }
        }
    }
}
