/*
 * Kodein type token for TradingOrderRepository, used to resolve that repository from the injector.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order

import jp.ne.alravel.sasanqua.repository.TradingOrderRepository

import org.kodein.di.TypeReference

class CyveTraRepositoryType : TypeReference<TradingOrderRepository>()
