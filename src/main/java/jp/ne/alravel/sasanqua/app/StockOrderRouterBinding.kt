package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.view.screen.order.router.StockOrderRouter
import org.kodein.di.DKodein as k_2

/**
 * StockOrderRouter is built with the container, and each invoke call makes a new router.
 */
internal object StockOrderRouterBinding : (k_2) -> StockOrderRouter {
    override fun invoke(singleton: k_2): StockOrderRouter {
        return StockOrderRouter(singleton.kodein)
    }
}
