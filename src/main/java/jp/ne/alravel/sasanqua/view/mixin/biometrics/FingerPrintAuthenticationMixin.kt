/*
 * Runs fingerprint sign-in through the library's fragment helpers and maps the dialog's result
 * onto stateSubject or onto the base class's error displays. startAuthentication awaits that
 * result on the main dispatcher. stop, onRestored and cancelAuthentication tear down the dialog or
 * the scan, and stop does so only while the state is RUNNING.
 */
package jp.ne.alravel.sasanqua.view.mixin.biometrics

import android.hardware.fingerprint.FingerprintManager
import java.lang.ref.WeakReference
import jp.ne.alravel.sasanqua.state.BiometricAuthenticationStateHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.kodein.di.Kodein
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.ui.activities.LGDefaultActivity
import simplex.laguna.ui.utils.LGFingerprintAuthenticationResult
import simplex.laguna.ui.utils.cancelFingerprintAuthentication
import simplex.laguna.ui.utils.showFingerprintAuthentication

class FingerPrintAuthenticationMixin(
        activity: WeakReference<LGDefaultActivity>,
        kodein: Kodein) : BiometricAuthenticationMixin(activity, kodein) {

    override fun stop() {
        // Cancelling happens before the base stop runs, and is skipped when no authentication is
        // running.
        if (stateSubject.blockingLatestNonNull() == BiometricAuthenticationStateHolder.State.RUNNING) {
            cancelAuthentication()
        }
        super.stop()
    }

    override fun onRestored() {
        super.onRestored()
        // After restoration, any fingerprint authentication still active on the fragment is
        // cancelled.
        fragment?.run { cancelFingerprintAuthentication() }
    }

    override fun cancelAuthentication() {
        // The router's current screen is dismissed first, then the scan is cancelled on the
        // fragment.
        router?.dismissCurrent()
        fragment?.run { cancelFingerprintAuthentication() }
    }

    override fun startAuthentication(scope: CoroutineScope): Deferred<Unit> {
        return scope.async(Dispatchers.Main) {
            // A missing fragment, like a null result on the next line, fails the returned Deferred
            // with IllegalStateException.
            val frag = fragment ?: throw IllegalStateException("Fragment is Null")
            val result = frag.showFingerprintAuthentication(false).await() ?: throw IllegalStateException("Fragment is Null")
            when (result) {
                LGFingerprintAuthenticationResult.SUCCESS -> stateSubject.onNext(BiometricAuthenticationStateHolder.State.SUCCESS)
                LGFingerprintAuthenticationResult.FAILURE -> {
                    // For FAILURE, messageId is compared with FingerprintManager error codes; both
                    // lockout codes show the lockout error, and any other id shows the generic
                    // error.
                    when (result.messageId) {
                        FingerprintManager.FINGERPRINT_ERROR_LOCKOUT,
                        FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT -> this@FingerPrintAuthenticationMixin.showLockoutError()
                        else -> this@FingerPrintAuthenticationMixin.showAuthError()
                    }
                }
                LGFingerprintAuthenticationResult.CANCEL -> {
                    // A cancel becomes USER_CANCEL only while still RUNNING, so a cancel that
                    // comes after another state was set leaves it alone.
                    if (stateSubject.blockingLatestNonNull() == BiometricAuthenticationStateHolder.State.RUNNING) {
                        stateSubject.onNext(BiometricAuthenticationStateHolder.State.USER_CANCEL)
                    }
                }
                else -> {
                    /* NOP */
                }
            }
        }
    }
}
