package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.view.screen.dialogs.alertedit.AlertEditRouter
import org.kodein.di.DKodein as k_2

/**
 * AlertEditRouter takes the container directly. This factory keeps no state of its own.
 */
internal object AlertEditRouterBinding : (k_2) -> AlertEditRouter {
    override fun invoke(singleton: k_2): AlertEditRouter {
        return AlertEditRouter(singleton.kodein)
    }
}
