/*
 * Kodein type token that identifies MarginOrderRouter as a generic type.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin

import jp.ne.alravel.sasanqua.view.screen.order.router.MarginOrderRouter
import org.kodein.di.TypeReference

class MarginOrderRouterToken : TypeReference<MarginOrderRouter>()
