/*
 * Kodein type token for StockOrderRouter, captured through TypeReference's generic parameter.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.lastweek

import jp.ne.alravel.sasanqua.view.screen.order.router.StockOrderRouter

import org.kodein.di.TypeReference

class DiTypeKeyStockOrderRouter : TypeReference<StockOrderRouter>()
