/*
 * Runs fingerprint authentication for a fragment and turns the platform callbacks into a Deferred
 * result. showFingerprintAuthentication presents the dialog through the router under dialogTag,
 * then starts FingerprintManagerCompat.authenticate. The dialog's cancel callback and the
 * authentication callback share two things through closures: a CancellationSignal and the
 * selfCancelled flag. Cancelling the signal makes the platform report an error. That error is
 * mapped to CANCEL when the dialog caused it and to FAILURE otherwise.
 * cancelFingerprintAuthentication finds the dialog by the same tag and goes through that path.
 */
package simplex.laguna.ui.utils

import android.os.Handler
import android.os.Looper
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.CancellationSignal
import androidx.fragment.app.Fragment
import org.jetbrains.anko.toast
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlin.jvm.internal.Ref
import simplex.laguna.ui.R
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.extensions.dismiss
import simplex.laguna.ui.extensions.findModal
import simplex.laguna.ui.extensions.runInFragment
import simplex.laguna.ui.router.findRouter
import simplex.laguna.ui.router.present

/**
 * Shared by present() and findModal() so that both refer to the same dialog.
 */
private val dialogTag = "KeyguardUtils:FINGERPRINT_AUTHENTICATION_DIALOG_TAG"

fun Fragment.showFingerprintAuthentication(isBackkeyClosable: Boolean): Deferred<LGFingerprintAuthenticationResult> {
    val deferred = CompletableDeferred<LGFingerprintAuthenticationResult>()
    // Without hardware or enrolled fingerprints, the result is FAILURE with messageId 1 right
    // away, and no dialog is shown.
    if (!canUseFingerprintAuthentication()) {
        deferred.complete(
            LGFingerprintAuthenticationResult.FAILURE.apply {
                messageId = 1
                message = "Can not use FingerprintAuthentication."
            }
        )
        return deferred
    }

    val cancel = CancellationSignal()
    // Set when the dialog's cancel button stopped the authentication
    val selfCancelled = Ref.BooleanRef()
    val params = mapOf("isBackkeyClosable" to isBackkeyClosable)

    FingerprintAuthenticationDialogFragment().also {
        it.setCancelCallback {
            runInFragment {
                // The isCanceled check makes repeated cancel presses set the flag and cancel the
                // signal only once.
                if (!cancel.isCanceled) {
                    selfCancelled.element = true
                    cancel.cancel()
                }
            }
        }
    }.also {
        // With no router, no dialog is presented, but authentication still starts below.
        findRouter()?.present(it, params, ModalPresentationStyle.OVER_FULL_SCREEN, tag = dialogTag)
    }

    // The main-looper Handler delivers every callback on the main thread.
    getFingerprintManager()?.authenticate(null, 0, cancel, object : FingerprintManagerCompat.AuthenticationCallback() {
        // A single rejected finger only shows a toast, and the Deferred stays pending while the
        // sensor keeps listening.
        override fun onAuthenticationFailed() {
            context?.resources?.getString(R.string.lg_ui_keyguard_authentication_failed)?.let { message ->
                this@showFingerprintAuthentication.toast(message).show()
            }
        }

        override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence?) {
        }

        // For example, a cancel press sets selfCancelled, so the error that follows yields CANCEL.
        // Any other error yields FAILURE carrying errorCode and errString.
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
            if (selfCancelled.element) {
                deferred.complete(LGFingerprintAuthenticationResult.CANCEL)
            } else {
                deferred.complete(LGFingerprintAuthenticationResult.FAILURE.apply {
                    messageId = errorCode
                    message = errString
                })
            }

            if (!cancel.isCanceled) {
                cancel.cancel()
            }
            // This dismiss() is the Fragment extension called on the fragment that started
            // authentication. On a self-cancel it runs only when the modal under dialogTag is the
            // fingerprint dialog.
            if (selfCancelled.element) {
                activity?.findModal(dialogTag)?.let {
                    if (it is FingerprintAuthenticationDialogFragment) {
                        dismiss()
                    }
                }
            } else {
                dismiss()
            }

        }

        override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult?) {
            deferred.complete(LGFingerprintAuthenticationResult.SUCCESS)
            dismiss()
        }
    }, Handler(Looper.getMainLooper()))

    return deferred
}

fun Fragment.canUseFingerprintAuthentication(): Boolean {
    // Both the hardware and at least one enrolled fingerprint are required, and a missing context
    // gives false.
    return getFingerprintManager()?.isHardwareDetected == true && getFingerprintManager()?.hasEnrolledFingerprints() == true
}

/**
 * Returns null when the fragment has no context.
 */
fun Fragment.getFingerprintManager() = context?.let {
    FingerprintManagerCompat.from(it)
}

fun Fragment.cancelFingerprintAuthentication() {
    activity?.findModal(dialogTag)?.also {
        if (it is FingerprintAuthenticationDialogFragment) {
            // Runs the dialog's cancel callback, so the pending Deferred completes with CANCEL.
            it.cancel()
        }
    }
}

// Static call forms (fragment passed first).
@JvmName("showFingerprintAuthenticationOf") fun showFingerprintAuthentication(fragment: Fragment, isBackkeyClosable: Boolean): Deferred<LGFingerprintAuthenticationResult> =
    fragment.showFingerprintAuthentication(isBackkeyClosable)
/**
 * Distinct JVM names keep these from clashing with the static methods compiled from the
 * extensions, which take the same Fragment-first parameters.
 */
@JvmName("canUseFingerprintAuthenticationOf") fun canUseFingerprintAuthentication(fragment: Fragment): Boolean = fragment.canUseFingerprintAuthentication()
@JvmName("cancelFingerprintAuthenticationOf") fun cancelFingerprintAuthentication(fragment: Fragment) = fragment.cancelFingerprintAuthentication()
