package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.initialize.MainActivityStateHolder
import org.kodein.di.DKodein as k_2

/**
 * MainActivityStateHolder takes the container, whereas BiometricAuthenticationStateHolder is built
 * with no arguments.
 */
internal object MainActivityStateHolderBinding : (k_2) -> MainActivityStateHolder {
    override fun invoke(singleton: k_2): MainActivityStateHolder {
        return MainActivityStateHolder(singleton.kodein)
    }
}
