/*
 * Kodein type token for InvestmentOrderUseCase, used to resolve it from the injector.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order

import app.binding.investmentorder.InvestmentOrderUseCase

import org.kodein.di.TypeReference

class ExternalServiceType : TypeReference<InvestmentOrderUseCase>()
