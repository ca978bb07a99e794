package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.initialize.MainActivityHolder
import org.kodein.di.DKodein as k_2

/**
 * Builds the MainActivityHolder that InitializerTypeToken captures, using the container.
 */
internal object MainActivityHolderBinding : (k_2) -> MainActivityHolder {
    override fun invoke(singleton: k_2): MainActivityHolder {
        return MainActivityHolder(singleton.kodein)
    }
}
