/*
 * Creates an AlertRegisterRouter on each invoke, constructing it with the kodein reached through
 * the given DKodein.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.view.screen.dialogs.alertregister.AlertRegisterRouter
import org.kodein.di.DKodein

internal object AlertRegisterRouterBinding : (DKodein) -> AlertRegisterRouter {
    override fun invoke(singleton: DKodein): AlertRegisterRouter {
        return AlertRegisterRouter(singleton.kodein)
    }
}
