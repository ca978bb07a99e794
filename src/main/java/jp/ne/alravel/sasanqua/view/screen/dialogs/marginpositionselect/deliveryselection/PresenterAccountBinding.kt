/*
 * Declares a Kodein TypeReference that captures TradingRegulationUseCase for resolving
 * dependencies by its full type.
 */
package jp.ne.alravel.sasanqua.view.screen.dialogs.marginpositionselect.deliveryselection

import app.binding.tradingregulation.TradingRegulationUseCase

import org.kodein.di.TypeReference

class PresenterAccountBinding : TypeReference<TradingRegulationUseCase>()
