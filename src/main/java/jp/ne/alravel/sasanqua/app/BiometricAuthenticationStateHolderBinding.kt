package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.state.BiometricAuthenticationStateHolder
import org.kodein.di.DKodein as k_2

/**
 * Makes no container lookups. Every invoke returns a new BiometricAuthenticationStateHolder.
 */
internal object BiometricAuthenticationStateHolderBinding : (k_2) -> BiometricAuthenticationStateHolder {
    override fun invoke(singleton: k_2): BiometricAuthenticationStateHolder {
        return BiometricAuthenticationStateHolder()
    }
}
