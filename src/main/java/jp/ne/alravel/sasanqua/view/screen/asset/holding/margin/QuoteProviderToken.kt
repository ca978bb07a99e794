/*
 * Kodein type token that identifies TradingRegulationUseCase as a generic type.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin

import org.kodein.di.TypeReference
import app.binding.tradingregulation.TradingRegulationUseCase

class QuoteProviderToken : TypeReference<TradingRegulationUseCase>()
