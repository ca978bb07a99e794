/*
 * Kodein type token that captures StockOrderRouter as its type for dependency lookups.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import jp.ne.alravel.sasanqua.view.screen.order.router.StockOrderRouter

import org.kodein.di.TypeReference

class StockOrderRouterTypeToken : TypeReference<StockOrderRouter>()
