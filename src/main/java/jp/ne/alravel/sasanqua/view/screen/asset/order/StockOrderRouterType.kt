/*
 * Kodein type token for StockOrderRouter, used when resolving the router from the injector.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order

import jp.ne.alravel.sasanqua.view.screen.order.router.StockOrderRouter

import org.kodein.di.TypeReference

class StockOrderRouterType : TypeReference<StockOrderRouter>()
