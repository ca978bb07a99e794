/*
 * Builds a new BiometricAuthenticationStateHolder on every invoke; its constructor takes no
 * arguments, so the DKodein passed in goes unused.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.state.BiometricAuthenticationStateHolder
import org.kodein.di.DKodein

internal object BiometricAuthenticationStateHolderBinding : (DKodein) -> BiometricAuthenticationStateHolder {
    override fun invoke(singleton: DKodein): BiometricAuthenticationStateHolder {
        return BiometricAuthenticationStateHolder()
    }
}
