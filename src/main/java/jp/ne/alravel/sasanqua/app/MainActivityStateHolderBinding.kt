/*
 * Builds a MainActivityStateHolder on each invoke, passing the kodein that the DKodein argument
 * exposes.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.initialize.MainActivityStateHolder
import org.kodein.di.DKodein

internal object MainActivityStateHolderBinding : (DKodein) -> MainActivityStateHolder {
    override fun invoke(singleton: DKodein): MainActivityStateHolder {
        return MainActivityStateHolder(singleton.kodein)
    }
}
