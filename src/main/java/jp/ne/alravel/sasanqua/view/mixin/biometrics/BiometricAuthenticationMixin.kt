/*
 * Drives a biometric login through a shared state stream. runBiometricAuthentication marks
 * RUNNING, then either hands off to the subclass's startAuthentication or shows an unavailable
 * alert. Alerts go through the activity's router under fixed dialog ids, and their answers arrive
 * via DialogManager.dialogSubject, subscribed in onCreate, where onDialogAction turns each id and
 * button into a new state or a retry. onStop pauses and cancels a RUNNING authentication, and
 * onStart resumes a paused one when no alert of this mixin is open. The activity is held weakly,
 * so router, fragment and context can all be null once it is gone.
 */
package jp.ne.alravel.sasanqua.view.mixin.biometrics

import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.state.BiometricAuthenticationStateHolder
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.mixin.RestorableFragmentMixin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.coroutine.launchOnMain
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.ui.activities.LGDefaultActivity
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.DialogResponder
import simplex.laguna.ui.manager.DialogManager
import simplex.laguna.ui.router.Router

/**
 * Base Biometric Authentication Mixin, inherited by the implementations of the different
 * authentication methods. Use [create] to retrieve an instance of this Mixin.
 */
abstract class BiometricAuthenticationMixin protected constructor(
    private val activityRef: WeakReference<LGDefaultActivity>,
    override val kodein: Kodein
) : RestorableFragmentMixin(), KodeinAware {

    /**
     * Instance of Biometric Authentication State Holder, resolved from Kodein
     */
    private val stateHolder: BiometricAuthenticationStateHolder by instance()

    /**
     * The dialog ids below are compared in onDialogAction and isShowingAlert to recognise this
     * mixin's own alerts.
     */
    companion object {

        // This id is shared by showAuthError, showLockoutError and showAuthErrorRetry, so
        // onDialogAction handles an answer to any of them the same way.
        private const val DIALOG_AUTH_ERROR =
            "BiometricAuthenticationService:BiometricAuthentication:Error"

        // onDialogAction maps any answer to this id to USER_CANCEL.
        private const val DIALOG_AUTH_USER_CANCEL =
            "BiometricAuthenticationService:UserCancel"

        private const val DIALOG_AUTH_BIOMETRIC_UNAVAILABLE =
            "BiometricAuthenticationService:BiometricAuthentication:ERROR_CANNOT_USE_BIO_FEATURE"

        // Answers to this id change no state.
        private const val DIALOG_AUTH_FAILURE =
            "BiometricAuthenticationService:BiometricAuthentication:Failure"

        /**
         * Factory function to create a Biometric Authentication Mixin.
         *
         * Returns the BiometricPrompt based implementation from Android SDK [Build.VERSION_CODES.P] on,
         * otherwise the fingerprint based implementation.
         */
        fun create(activity: LGDefaultActivity, kodein: Kodein): BiometricAuthenticationMixin {
            // Only the weak reference is handed to the subclass, so the mixin does not keep the
            // activity alive.
            val activityRef = WeakReference(activity)
            // Android 9 (P) and later get the BiometricPrompt-based subclass, and older versions
            // get the fingerprint-based one.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                BiometricPromptAuthenticationMixin(
                    activityRef,
                    kodein
                )
            } else {
                FingerPrintAuthenticationMixin(
                    activityRef,
                    kodein
                )
            }
        }
    }

    private fun onDialogAction(dialogId: String, dialogAction: DialogActionType) {
        // This check runs before the id is matched, so FORCE_CLOSE from any dialog the
        // subscription passes in emits FORCE_CLOSE, even for ids outside the companion.
        if (dialogAction == DialogActionType.FORCE_CLOSE) {
            stateSubject.onNext(BiometricAuthenticationStateHolder.State.FORCE_CLOSE)
            return
        }
        // Ids not listed here fall through without effect.
        when (dialogId) {
            DIALOG_AUTH_BIOMETRIC_UNAVAILABLE -> {
                stateSubject.onNext(BiometricAuthenticationStateHolder.State.ERROR_CANNOT_USE_BIO_AUTH_FEATURE)
            }
            DIALOG_AUTH_ERROR -> {
                // OK ends the flow with ERROR. Any other action, including the cancel button that
                // showAuthErrorRetry adds, starts authentication again.
                when (dialogAction) {
                    DialogActionType.OK -> {
                        stateSubject.onNext(BiometricAuthenticationStateHolder.State.ERROR)
                    }
                    else -> runBiometricAuthentication()
                }
            }
            DIALOG_AUTH_FAILURE -> {}
            DIALOG_AUTH_USER_CANCEL -> stateSubject.onNext(BiometricAuthenticationStateHolder.State.USER_CANCEL)
        }
    }

    private fun showAlert(biometricDialog: String, errorCode: Int, doCancel: Boolean) {
        // When the activity is gone, no alert is shown and the state is left unchanged.
        val activity = activityContext ?: return
        // The message comes from the given string resource. A cancel button is added only when
        // doCancel is true, so only the retry variant offers two choices.
        router?.showAlert(
            dialogId = biometricDialog,
            message = StringResources.formatResource(activity, errorCode),
            defaultButtonTitle = StringResources.formatResource(activity, R.string.lg_ui_common_ok),
            cancelButtonTitle = if (doCancel)
                StringResources.formatResource(activity, R.string.lg_ui_common_cancel)
            else null
        )
    }

    protected fun showAuthError() {
        showAlert(
            DIALOG_AUTH_ERROR,
            R.string.M1009,
            false
        )
    }

    protected fun showLockoutError() {
        showAlert(
            DIALOG_AUTH_ERROR,
            R.string.M1012,
            false
        )
    }

    protected fun showAuthErrorRetry() {
        showAlert(
            DIALOG_AUTH_ERROR,
            R.string.M1009,
            true
        )
    }

    protected fun showBiometricUnavailable() {
        showAlert(
            DIALOG_AUTH_BIOMETRIC_UNAVAILABLE,
            R.string.M1008,
            false
        )
    }

    /**
     * True when the router holds a dialog with one of the four companion keys. It is false when
     * the router is null.
     */
    private val isShowingAlert: Boolean
        get() = router?.anyDialogMatches {
            when (it.dialogKey) {
                DIALOG_AUTH_ERROR, DIALOG_AUTH_USER_CANCEL, DIALOG_AUTH_BIOMETRIC_UNAVAILABLE, DIALOG_AUTH_FAILURE -> true
                else -> false
            }
        } ?: false

    val fragment: Fragment?
        get() = router?.rootFragment

    /// Retrieving Router in order to show alert
    val router: Router?
        get() = activityRef.get()?.router

    val activityContext: Context?
        get() = activityRef.get()?.baseContext

    /**
     * Read through the injected stateHolder, so any other holder of that same instance sees every
     * state emitted here.
     */
    val stateSubject
        get() = stateHolder.stateSubject

    fun setIdle() {
        stateSubject.onNext(BiometricAuthenticationStateHolder.State.IDLE)
    }

    /**
     * Starts the authentication when biometric authentication can be used on the current
     * fragment, otherwise shows the unavailable alert
     */
    fun runBiometricAuthentication() {
        // RUNNING is emitted before the availability check. When the fragment is null or cannot
        // use biometrics, the state stays RUNNING until the unavailable alert is answered, which
        // then emits ERROR_CANNOT_USE_BIO_AUTH_FEATURE.
        launchOnMain {
            stateSubject.onNext(BiometricAuthenticationStateHolder.State.RUNNING)
            val currentFragment = fragment
            if (currentFragment != null && currentFragment.canUseBiometricAuthentication()) {
                // Awaiting keeps this coroutine alive until the subclass's authentication
                // completes.
                startAuthentication(this@launchOnMain).await()
            } else {
                showBiometricUnavailable()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Only a PAUSE state, set by onStop, triggers a restart. While one of this mixin's alerts
        // is open, the state stays PAUSE and the alert's answer decides what happens next.
        if (stateSubject.blockingLatestNonNull() == BiometricAuthenticationStateHolder.State.PAUSE && !isShowingAlert) {
            runBiometricAuthentication()
        }
    }

    override fun onStop() {
        super.onStop()
        // Only RUNNING becomes PAUSE. Every other state passes through onStop unchanged and is not
        // resumed by onStart.
        when (stateSubject.blockingLatestNonNull()) {
            BiometricAuthenticationStateHolder.State.RUNNING -> {
                stateSubject.onNext(BiometricAuthenticationStateHolder.State.PAUSE)
                cancelAuthentication()
            }
            else -> {
            }
        }
    }

    /**
     * All disposables belonging to this mixin should be added to this disposable composite
     */
    private var disposable: CompositeDisposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Disposes any subscription left from an earlier onCreate, so only one subscriber reacts
        // to each dialog answer.
        disposable?.dispose()
        val compositeDisposable = CompositeDisposable()
        disposable = compositeDisposable

        DialogManager.dialogSubject
            .subscribe {
                val (dialogId, dialog) = it
                // Only DialogResponder dialogs with a deferred action are handled. The coroutine
                // waits for the user's button before calling onDialogAction.
                if (dialog is DialogResponder) {
                    dialog.deferredActionType?.let { deferredActionType ->
                        launchOnMain {
                            onDialogAction(dialogId, deferredActionType.await())
                        }
                    }
                }
            }
            .addTo(compositeDisposable)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops listening for dialog answers. The field keeps the disposed composite until the
        // next onCreate replaces it.
        disposable?.dispose()
    }

    /**
     * Implementations override this function to perform the biometric authentication
     *
     * @param scope CoroutineScope of the coroutine running the authentication
     */
    protected abstract fun startAuthentication(scope: CoroutineScope): Deferred<Unit>

    /**
     * Implementations override this function to cancel a running authentication,
     * called from [onStop]
     */
    protected abstract fun cancelAuthentication()
}
