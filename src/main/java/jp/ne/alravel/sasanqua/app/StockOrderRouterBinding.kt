/*
 * Constructs a StockOrderRouter on each invoke with the kodein reached through the given DKodein.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.view.screen.order.router.StockOrderRouter
import org.kodein.di.DKodein

internal object StockOrderRouterBinding : (DKodein) -> StockOrderRouter {
    override fun invoke(singleton: DKodein): StockOrderRouter {
        return StockOrderRouter(singleton.kodein)
    }
}
