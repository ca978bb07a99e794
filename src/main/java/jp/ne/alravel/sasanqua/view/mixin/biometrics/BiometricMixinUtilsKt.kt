/*
 * Helpers for fragments that find the biometric mixin on the hosting activity and report whether
 * biometric or fingerprint sign-in can run, picking the check by Android API level.
 */
package jp.ne.alravel.sasanqua.view.mixin.biometrics

import android.hardware.biometrics.BiometricManager
import android.os.Build
import androidx.fragment.app.Fragment
import jp.ne.alravel.sasanqua.app.MainActivity
import simplex.laguna.ui.utils.canUseFingerprintAuthentication

/** Find [BiometricAuthenticationMixin] from this fragment's [MainActivity] object. */
fun Fragment.findBiometricAuthenticationMixin(): BiometricAuthenticationMixin? {
    val activity = this.activity as? MainActivity ?: return null
    // The result is null when the host activity is missing or is not a MainActivity, and also when
    // no registered mixin matches.
    return activity.mixins.firstOrNull { it is BiometricAuthenticationMixin } as? BiometricAuthenticationMixin
}

/** return true when bioauth or fp auth is available. */
fun Fragment.canUseBiometricAuthentication(): Boolean {
    // Below API 29 the fingerprint helper decides, and BiometricManager is not consulted.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        // confirm fingerprint auth.
        return canUseFingerprintAuthentication()
    }
    // confirm biometric auth.
    val activity = context ?: return false
    val biometricManager = activity.getSystemService(BiometricManager::class.java)
    // API 29 uses the no-argument check, while API 30 and later ask for BIOMETRIC_WEAK only; a
    // missing service gives null, which never equals BIOMETRIC_SUCCESS, so the result is false.
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        biometricManager?.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
    } else {
        biometricManager?.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS
    }
}
