/*
 * Constructs a new MarginOrderRouter per invoke from the kodein behind the supplied DKodein.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.view.screen.order.router.MarginOrderRouter
import org.kodein.di.DKodein

internal object MarginOrderRouterBinding : (DKodein) -> MarginOrderRouter {
    override fun invoke(singleton: DKodein): MarginOrderRouter {
        return MarginOrderRouter(singleton.kodein)
    }
}
