package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin

import org.kodein.di.TypeReference
import app.binding.o8.TradingRegulationUseCase

/**
 * Kodein type key that resolves to TradingRegulationUseCase.
 */
class QuoteProviderToken : TypeReference<TradingRegulationUseCase>()
