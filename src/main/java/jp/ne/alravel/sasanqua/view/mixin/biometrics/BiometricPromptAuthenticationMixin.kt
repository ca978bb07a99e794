/*
 * Shows the platform BiometricPrompt and turns its outcome into values on the inherited
 * stateSubject or into calls to the base class's error displays. startAuthentication runs on the
 * main dispatcher, cancels the previous prompt's signal, builds a new prompt and starts it. The
 * callback object sends errors to handleAuthenticationError, which picks an unavailable, retry,
 * lockout or generic error display from the error code. A success publishes SUCCESS, while a
 * single failed attempt changes nothing and leaves the prompt open.
 */
package jp.ne.alravel.sasanqua.view.mixin.biometrics

import android.annotation.TargetApi
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.os.Build
import android.os.CancellationSignal
import java.lang.ref.WeakReference
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.state.BiometricAuthenticationStateHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.kodein.di.Kodein
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.ui.activities.LGDefaultActivity
import tuple.Logger

@TargetApi(Build.VERSION_CODES.P)
class BiometricPromptAuthenticationMixin(
        activity: WeakReference<LGDefaultActivity>,
        kodein: Kodein) : BiometricAuthenticationMixin(activity, kodein) {

    /**
     * Signal of the most recently started prompt; each start cancels the old one before replacing
     * it.
     */
    private var cancellationSignal: CancellationSignal? = null

    override fun startAuthentication(scope: CoroutineScope): Deferred<Unit> {
        return scope.async(Dispatchers.Main) {
            // If the weakly held activity is gone, the Deferred completes without showing a
            // prompt.
            val activity = activityContext ?: return@async
            val executor = activity.mainExecutor
            cancellationSignal?.cancel()
            cancellationSignal = CancellationSignal()
            // Kept in a local so the cancel button and the prompt use this call's signal even if a
            // later start replaces the field.
            val signal = cancellationSignal ?: return@async
            val builder = BiometricPrompt.Builder(activity)
                    .setTitle(activity.getString(R.string.login))
                    .setDescription(activity.getString(R.string.lg_ui_keyguard_dialog_message))
            // check cancel button display or not according to os version.
            val noNegativeButton = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    && activity
                    .getSystemService(BiometricManager::class.java)
                    ?.canAuthenticate(BiometricManager.Authenticators.DEVICE_CREDENTIAL) == BiometricManager.BIOMETRIC_SUCCESS
            // On API 30 and later, with a device credential set up, the user can fall back to PIN,
            // pattern or password, and the platform builder does not accept a negative button
            // together with DEVICE_CREDENTIAL, so the cancel button is only set in the other case.
            if (noNegativeButton) {
                builder.setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK or BiometricManager.Authenticators.DEVICE_CREDENTIAL)
            } else {
                // The listener runs on the main executor, so USER_CANCEL is published before any
                // CANCELED error that follows; that error then finds the state no longer RUNNING
                // and shows no retry.
                builder.setNegativeButton(activity.getString(R.string.lg_ui_keyguard_dialog_cancel), executor) { _, _ ->
                    signal.cancel()
                    stateSubject.onNext(BiometricAuthenticationStateHolder.State.USER_CANCEL)
                }
            }
            val prompt = builder.build()
            // Inside the anonymous callback, this refers to the callback, so the mixin is captured
            // to reach its private handler and stateSubject.
            val mixin = this@BiometricPromptAuthenticationMixin
            prompt.authenticate(signal, executor, object : BiometricPrompt.AuthenticationCallback() {

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
                    Logger.d("onAuthenticationError.$errorCode, $errString")
                    super.onAuthenticationError(errorCode, errString)
                    mixin.handleAuthenticationError(errorCode, errString)
                }

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult?) {
                    super.onAuthenticationSucceeded(result)
                    Logger.d("onAuthenticationSucceeded.$result")
                    mixin.stateSubject.onNext(BiometricAuthenticationStateHolder.State.SUCCESS)
                }

                // A single unrecognised attempt; the prompt stays open for another try and the
                // state is unchanged.
                override fun onAuthenticationFailed() {
                    Logger.d("onAuthenticationFailed.")
                    mixin.handleAuthenticationFailed()
                }

                override fun onAuthenticationHelp(helpCode: Int, helpString: CharSequence?) {
                    super.onAuthenticationHelp(helpCode, helpString)
                    Logger.d("onAuthenticationHelp.$helpCode, $helpString")
                }
            })
        }
    }

    private fun handleAuthenticationError(errorCode: Int, errString: CharSequence?) {
        Logger.d("AuthenticationError. errorCode=$errorCode, errString=$errString")
        // Example: BIOMETRIC_ERROR_LOCKOUT shows the lockout error, and a code not listed here,
        // such as a timeout, falls to the generic auth error.
        when (errorCode) {
            BiometricPrompt.BIOMETRIC_ERROR_HW_UNAVAILABLE,
            BiometricPrompt.BIOMETRIC_ERROR_NO_BIOMETRICS,
            BiometricPrompt.BIOMETRIC_ERROR_NO_DEVICE_CREDENTIAL,
            BiometricPrompt.BIOMETRIC_ERROR_HW_NOT_PRESENT -> {
                // set the unavailable.
                showBiometricUnavailable()
            }

            // A cancel shows the retry display only while the state is RUNNING; after the cancel
            // button has set USER_CANCEL, the same error code is ignored.
            BiometricPrompt.BIOMETRIC_ERROR_CANCELED,
            BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED -> {
                // handled only while the current state is running.
                when (stateSubject.blockingLatestNonNull()) {
                    BiometricAuthenticationStateHolder.State.RUNNING -> showAuthErrorRetry()
                    else -> {
                        /* NONE */
                    }
                }
            }

            BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT,
            BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT_PERMANENT -> showLockoutError()

            else -> this.showAuthError()
        }
    }

    private fun handleAuthenticationFailed() {
        // when authentication is failed, nothing is done.
    }

    override fun cancelAuthentication() {
        // nothing to do here.
    }
}
