package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.view.screen.order.router.MarginOrderRouter
import org.kodein.di.DKodein as k_2

/**
 * Same pattern as StockOrderRouter: a single container argument and a new instance per invoke.
 */
internal object MarginOrderRouterBinding : (k_2) -> MarginOrderRouter {
    override fun invoke(singleton: k_2): MarginOrderRouter {
        return MarginOrderRouter(singleton.kodein)
    }
}
