/*
 * Outcome of a fingerprint request, with mutable error details used on FAILURE.
 */
package simplex.laguna.ui.utils

enum class LGFingerprintAuthenticationResult(
    var messageId: Int? = null,
    var message: CharSequence? = null
) {

    SUCCESS,
    CANCEL,
    FAILURE
}
