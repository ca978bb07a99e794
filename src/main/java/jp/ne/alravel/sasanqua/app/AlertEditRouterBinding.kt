/*
 * Creates an AlertEditRouter from the kodein of the supplied DKodein, and each invoke returns a
 * fresh router.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.view.screen.dialogs.alertedit.AlertEditRouter
import org.kodein.di.DKodein

internal object AlertEditRouterBinding : (DKodein) -> AlertEditRouter {
    override fun invoke(singleton: DKodein): AlertEditRouter {
        return AlertEditRouter(singleton.kodein)
    }
}
