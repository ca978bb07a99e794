package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.view.screen.dialogs.alertregister.AlertRegisterRouter
import org.kodein.di.DKodein as k_2

/**
 * AlertRegisterRouter is given the container. invoke never reuses an earlier instance.
 */
internal object AlertRegisterRouterBinding : (k_2) -> AlertRegisterRouter {
    override fun invoke(singleton: k_2): AlertRegisterRouter {
        return AlertRegisterRouter(singleton.kodein)
    }
}
