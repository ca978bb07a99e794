/*
 * Kodein type token that captures TradingRegulationUseCase as its type for dependency lookups.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.summary

import app.binding.tradingregulation.TradingRegulationUseCase

import org.kodein.di.TypeReference

class SessionManagerTypeToken : TypeReference<TradingRegulationUseCase>()
