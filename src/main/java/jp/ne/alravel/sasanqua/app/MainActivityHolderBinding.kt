/*
 * Creates a MainActivityHolder from the kodein of the given DKodein, with a new one for each
 * invoke.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.initialize.MainActivityHolder
import org.kodein.di.DKodein

internal object MainActivityHolderBinding : (DKodein) -> MainActivityHolder {
    override fun invoke(singleton: DKodein): MainActivityHolder {
        return MainActivityHolder(singleton.kodein)
    }
}
